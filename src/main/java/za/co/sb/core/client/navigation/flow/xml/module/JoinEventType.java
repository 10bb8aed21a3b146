/*
 * Maps an XML join-event element, carrying a genericScreenFlowId attribute and two optional lists:
 * input generic flow parameters and back parameters. Both list getters create their list on first
 * use. clone copies each list element by element through the element's own clone, and leaves a
 * list null in the copy when it is null in the source. equals and hashCode cover the id and both
 * lists.
 */
package za.co.sb.core.client.navigation.flow.xml.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Only the two child lists appear in propOrder, because genericScreenFlowId is written as an XML
 * attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JoinEventType", propOrder = {
    "inputGenericFlowParams",
    "backParameters"
})
public class JoinEventType implements Serializable
{

    private static final long serialVersionUID = 1L;
    @XmlElement(name = "InputGenericFlowParams")
    protected List<InputFlowParameters> inputGenericFlowParams;
    @XmlElement(name = "BackParameters")    
    protected List<BackParameters> backParameters;
    @XmlAttribute(name = "genericScreenFlowId", required = true)
    protected String genericScreenFlowId;

    // Lazy creation means a list that was null becomes an empty list here. That changes equals
    // against an object whose list is still null.
    public List<InputFlowParameters> getInputGenericFlowParams()
    {
        if (inputGenericFlowParams == null)
            inputGenericFlowParams = new ArrayList<InputFlowParameters>();

        return inputGenericFlowParams;
    }

    public void setInputGenericFlowParams(List<InputFlowParameters> inputGenericFlowParams)
    {
        this.inputGenericFlowParams = inputGenericFlowParams;
    }

    // Stores the given list itself, not a copy.
    public void setBackParameters( List<BackParameters> backParameters )
	{
		this.backParameters = backParameters;
	}
    
    public List<BackParameters> getBackParameters()
    {
    	if( backParameters == null )
    		backParameters = new ArrayList<BackParameters>();
    	
    	return backParameters;
    }
    
    public String getGenericScreenFlowId()
    {
        return genericScreenFlowId;
    }
    public void setGenericScreenFlowId(String value)
    {
        this.genericScreenFlowId = value;
    }
    
    
    
    @Override
    public JoinEventType clone( )
    {
    	JoinEventType joinEventType = new JoinEventType();
    	
    	// Skipping a null list leaves the copy's field null, not empty, so the clone still equals
    	// the original under equals.
    	if( inputGenericFlowParams != null )
    	{
    		// The copy is pre-sized to the source size. Each element is cloned individually, so a
    		// null element in the list throws NullPointerException.
    		List<InputFlowParameters> inputGenericFlowParamsCopy = new ArrayList<InputFlowParameters>( inputGenericFlowParams.size() );
    		
    		for( InputFlowParameters inputFlowParametersItem : inputGenericFlowParams )
    		{
    			inputGenericFlowParamsCopy.add( inputFlowParametersItem.clone() );
    		}
    		
    		joinEventType.setInputGenericFlowParams( inputGenericFlowParamsCopy );
    	}
    	
    	if( backParameters != null )
    	{
    		List<BackParameters> backParametersCopy = new ArrayList<BackParameters>( backParameters.size() );
        	
        	for( BackParameters backParametersItem : backParameters )
    		{
    			backParametersCopy.add( backParametersItem.clone() );
    		}
        	
        	joinEventType.setBackParameters( backParametersCopy );
    	}
    	
    	// The id string is immutable, so sharing the reference is enough.
    	joinEventType.setGenericScreenFlowId( genericScreenFlowId );
    	
    	return joinEventType;
    }

    
    
    @Override
	public int hashCode() {
		// Combines backParameters, genericScreenFlowId and inputGenericFlowParams, in the same
		// fields that equals checks. That keeps equal objects hashing alike.
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((backParameters == null) ? 0 : backParameters.hashCode());
		result = prime
				* result
				+ ((genericScreenFlowId == null) ? 0 : genericScreenFlowId
						.hashCode());
		result = prime
				* result
				+ ((inputGenericFlowParams == null) ? 0
						: inputGenericFlowParams.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares exact runtime classes, so subclasses never compare equal to this type.
		if (getClass() != obj.getClass())
			return false;
		JoinEventType other = (JoinEventType) obj;
		if (backParameters == null) {
			if (other.backParameters != null)
				return false;
		} else if (!backParameters.equals(other.backParameters))
			return false;
		if (genericScreenFlowId == null) {
			if (other.genericScreenFlowId != null)
				return false;
		} else if (!genericScreenFlowId.equals(other.genericScreenFlowId))
			return false;
		if (inputGenericFlowParams == null) {
			if (other.inputGenericFlowParams != null)
				return false;
		} else if (!inputGenericFlowParams.equals(other.inputGenericFlowParams))
			return false;
		return true;
	}
}
