/*
 * Lists the states a credential can be in, each with the string used to display it and to match
 * it. determineState turns such a string back into a state.
 */
package za.co.sb.core.client.navigation.login.credentialpanels;

public enum CredentialState {

    ToBe("ToBe"),
    PreActiviation("PreActivation"),
    FirstAccess("FirstAccess"),
    Locked("Locked"),
    Active("Active"),
    BackupReIssue("BackupReIssue"),
    BackupTemp("BackupTemp"),
    Resynch("Resynch");
    private String displayString;

    CredentialState(String displayString) {
        this.displayString = displayString;
    }

    public String getDisplayString() {
        return displayString;
    }


    //maps a display string back to its state, or null if none matches
    public CredentialState determineState(String returnValue) {
        // Every state is checked in turn, and no two display strings are equal, so at most one
        // assignment happens. Matching uses equals, so it is exact and case-sensitive, and a null
        // argument throws NullPointerException. The constant PreActiviation is found by the string
        // "PreActivation". Because this is an instance method, it has to be called on one of the
        // constants.
        CredentialState toReturn = null;

        if (returnValue.equals(ToBe.getDisplayString())) {
            toReturn = ToBe;
        }
        if (returnValue.equals(PreActiviation.getDisplayString())) {
            toReturn = PreActiviation;
        }
        if (returnValue.equals(FirstAccess.getDisplayString())) {
            toReturn = FirstAccess;
        }
        if (returnValue.equals(Locked.getDisplayString())) {
            toReturn = Locked;
        }
        if (returnValue.equals(Active.getDisplayString())) {
            toReturn = Active;
        }
        if (returnValue.equals(BackupReIssue.getDisplayString())) {
            toReturn = BackupReIssue;
        }
        if (returnValue.equals(BackupTemp.getDisplayString())) {
            toReturn = BackupTemp;
        }
        if (returnValue.equals(Resynch.getDisplayString())) {
            toReturn = Resynch;
        }
        return toReturn;
    }


}
