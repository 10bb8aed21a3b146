/*
 * Builds a NavigationConfigurationLoader from the shipped MainMenuItems.xml after setting a user's
 * permissions, then checks which modules, menu items, navigation keys and menu bar entries remain.
 * The order matters: permissions go into the AccessPermissionsSingleton first, then the loader is
 * constructed, then applyFAPs prunes what the FAPs forbid and applyRoleRule runs last. A second
 * test feeds a small inline flow module through loadScreenFlowModulesFromStreams to show that a
 * generic flow without a referencedScreen of its own still registers.
 */
package za.co.sb.core.client.navigation.flow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.components.navigation.NavigationKey;
import za.co.sb.core.client.navigation.flow.xml.module.MBMenu;
import za.co.sb.core.client.navigation.flow.xml.module.MBMenuUtilityClass;
import za.co.sb.core.client.navigation.flow.xml.module.Module;

/**
 * Loads the shipped navigation configuration as the launchers do after a login.
 */
public class NavigationConfigurationLoaderTest {

    /**
     * Maps a Module to its id, a NavigationKey to its key and anything else to
     * MBMenuUtilityClass's name, so any other type throws ClassCastException.
     */
    private static List<String> names(List<?> items) {
        List<String> names = new ArrayList<String>();
        for (Object item : items) {
            names.add(item instanceof Module ? ((Module) item).getId()
                    : item instanceof NavigationKey ? ((NavigationKey) item).getKey()
                    : ((MBMenuUtilityClass) item).getName());
        }
        return names;
    }

    @Test
    public void loadsModulesKeysAndMenuBarForASingleRoleUser() {
        AccessPermissionsSingleton.getInstance().setPermissions(Arrays.asList(
                "AccountsView", "AccountsMaintain", "AccountsPrint", "ContextCustomerView", "ContextBankView"));

        NavigationConfigurationLoader loader = new NavigationConfigurationLoader("MainMenuItems.xml");
        loader.applyFAPs();
        // applyRoleRule(false) runs after applyFAPs, in the same order the launchers use.
        loader.applyRoleRule(false);

        // The Portal and Markets screens need the SSO FAPs of their buttons, which this user lacks.
        assertEquals(Arrays.asList("accounts"), names(loader.getModuleMenuList()));
        // The admin screen needs a FAP this user lacks, so its menu item is pruned.
        assertEquals(Arrays.asList("overview", "context", "dashboard", "menuBar"),
                new ArrayList<String>(loader.getMenuItemsForModule("accounts").keySet()));

        NavigationKey accounts = loader.getKeyForModule("accounts");
        // The module key is the root of the key tree, at depth 0.
        assertEquals(0, accounts.getKeyDepth());
        NavigationKey overview = accounts.getChildrenKeys().get(0);
        assertEquals(Arrays.asList("list", "statements"), names(overview.getChildrenKeys()));
        NavigationKey list = overview.getChildrenKeys().get(0);
        // Every key in the tree links back to the module key as its root.
        assertEquals(accounts, list.getRootKey());
        assertEquals("AccountListFlow", loader.getMenuItemForKey(list).getScreenFlow().getId());
        // A key rebuilt from the same id chain, with no children, finds the same menu item. Lookup
        // therefore goes by the chain of ids, not by object identity.
        NavigationKey sameList = new NavigationKeyImpl("list", new NavigationKeyImpl("overview",
                new NavigationKeyImpl("accounts", null, null), null), null);
        assertEquals("AccountListFlow", loader.getMenuItemForKey(sameList).getScreenFlow().getId());
        assertNotNull(loader.getScreen("accounts", "AccountDetail"));

        MBMenu file = loader.getMenuBar().getMBMenu().get(0);
        List<String> fileItems = names(file.getMBMenuOrMBMenuItemOrMBMenuModules());
        // A single-role user gets no switch-account item in the File menu, while log off stays.
        assertFalse(fileItems.contains("gINIswitchUserAccount"));
        assertTrue(fileItems.contains("INIlogOff"));
    }

    @Test
    public void genericScreenFlowMayLeaveOutItsReferencedScreen() {
        // The outer PickFlow has no referencedScreen; only the nested flow names the Pick screen,
        // which is defined in the same module.
        String xml = "<ScreenFlowModule><ScreenFlow id=\"PickFlow\">"
                + "<FlowAction id=\"open\" referencedAction=\"Open\"><EventType><Next/></EventType>"
                + "<ScreenFlow id=\"PickScreenFlow\" referencedScreen=\"Pick\"/></FlowAction></ScreenFlow>"
                + "<Screen id=\"Pick\" class=\"za.co.sb.accounts.view.AccountSearchView\"/></ScreenFlowModule>";
        NavigationConfigurationLoader loader = new NavigationConfigurationLoader("MainMenuItems.xml");
        // The stream is parsed into modules and handed to populateGenericScreenFlows, which makes
        // both the flow and the screen available by id.
        loader.populateGenericScreenFlows(NavigationConfigurationLoaderAbstract.loadScreenFlowModulesFromStreams(
                Arrays.asList(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))));
        assertNotNull(loader.getGenericScreenFlow("PickFlow"));
        assertNotNull(loader.getGenericScreen("Pick"));
    }
}
