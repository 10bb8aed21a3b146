/*
 * Carries a boolean result together with an optional SBMessage, set either through one of the
 * three constructors or afterwards through the setters, and read back through the getters.
 */
package za.co.sb.core.client.navigation.controller;

import za.co.sb.core.client.components.navigation.SBMessage;

public class CRUDStatus{
    
    private boolean crudResult;
    private SBMessage crudMessage;

    /**
     * Leaves the result false and the message null until the setters are called.
     */
    public CRUDStatus(){
        super();
    }
    
    public CRUDStatus(boolean crudResult){
        super();
        this.crudResult = crudResult;
    }
    
    public CRUDStatus(boolean crudResult, SBMessage crudMessage){
        super();
        this.crudResult = crudResult;
        this.crudMessage = crudMessage;
    }
    
    public void setCRUDResult(boolean crudResult){
        this.crudResult = crudResult;
    }
    
    public void setCRUDMessage(SBMessage crudMessage){
        this.crudMessage = crudMessage;
    }
    
    public boolean getCRUDResult(){
        return crudResult;
    }
    
    public SBMessage getCRUDMessage(){
        return crudMessage;
    }
    
}
