/*
 * Implements a navigation key as a node in a tree: each key holds its own name, a link to its
 * parent and a list of child keys. Depth, root and the hierarchy string are all found by walking
 * the parent links upward. Equality and hashing rest on that hierarchy string rather than on
 * object identity, so changing a key or a parent changes how an instance compares and hashes.
 */
package za.co.sb.core.client.navigation.flow;

import java.util.List;

import za.co.sb.core.client.components.navigation.NavigationKey;

public class NavigationKeyImpl implements NavigationKey {

	private String key; // The key
	private NavigationKey parentKey;
	private List<NavigationKey> childrenKeys = null;

	
	public NavigationKeyImpl() {
	}
	public NavigationKeyImpl(String key, NavigationKeyImpl parentKey, List<NavigationKey> childrenKeys) {
		this.key = key;
		this.parentKey = parentKey;
		this.childrenKeys = childrenKeys;
	}

	/**
	 * Counts the ancestors of this key.
	 * 
	 * @return the number of parent keys above this key
	 */
	@Override
	public int getKeyDepth() {
		// A root key, which has no parent, has depth 0; for key c under b under a, the depth is 2.
		int depth = 0;
		NavigationKey tempParent = parentKey;
		while (tempParent != null) {
			depth++;
			tempParent = tempParent.getParentKey();
		}
		return depth;
	}

	@Override
	public String toString() {
		// Builds the path from the root down by prepending each ancestor, so key c under b under a
		// gives "a , b , c". The key must not be null, because the StringBuffer constructor
		// rejects null.
		StringBuffer returnString = new StringBuffer(key);
		NavigationKey tempParent = parentKey;
		while (tempParent != null) {
			returnString.insert(0, " , ");
			returnString.insert(0, tempParent.getKey());
			tempParent = tempParent.getParentKey();
		}

		return returnString.toString();
	}
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof NavigationKey) {
			NavigationKey otherKey = (NavigationKey) obj;
			return otherKey.getKeyHierarchy().equals(this.getKeyHierarchy());
		} else {
			return false;
		}

	}

	@Override
	public int hashCode() {
		// Hashes the same hierarchy string that equals compares, so equal keys find the same map entry.
		return getKeyHierarchy().hashCode();
	}

	@Override
	public String getKeyHierarchy() {
		return toString();
	}

	@Override
	public List<NavigationKey> getChildrenKeys() {
		return childrenKeys;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public NavigationKey getParentKey() {
		return parentKey;
	}

	@Override
	public void setChildrenKeys(List<NavigationKey> childrenKeys) {
		this.childrenKeys = childrenKeys;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public void setParentKey(NavigationKey parentKey) {
		this.parentKey = parentKey;
	}

	@Override
	public NavigationKey getRootKey() {
		NavigationKey tempParent = this;
		while (tempParent.getParentKey() != null) {
			tempParent = tempParent.getParentKey();
		}
		return tempParent;
	}
}
