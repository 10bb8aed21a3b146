/*
 * Wraps a String array so it can serve as a composite map key, comparing contents rather than
 * array identity.
 */
package za.co.sb.core.client.navigation.controller;

/**
 * MenuItemKeyWrapper for MenuModel composite index key
 */
public class MenuItemKeyWrapper {
    
    private String[] keys;
    
    public MenuItemKeyWrapper(String[] keys) {
        this.keys = keys;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MenuItemKeyWrapper) {
            MenuItemKeyWrapper compareKeysWrapper = (MenuItemKeyWrapper) obj;
            String[] compareKeys = compareKeysWrapper.getKeys();
            // Arrays of different length are never equal; same-length arrays must match with
            // equals at every position.
            if (compareKeys.length == keys.length) {
                for (int counter = 0; counter != keys.length; counter++) {
                    if (!keys[counter].equals(compareKeys[counter])) {
                        return false;
                    }
                }
                return true;
            }else {
                return false;
            }
        }else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int hashCode = 0;
        for (String key : keys) {
            hashCode +=key.hashCode();
        }
        return hashCode;
    }

    public String[] getKeys() {
        return keys;
    }
}
