/*
 * Stores a model's data in a sorted map with String keys, and offers typed setters and getters
 * that convert between numbers, strings and booleans. The other models extend it and read their
 * fields through these getters. Each getter falls back to 0, false or null when a key is missing
 * or holds an unhandled type.
 */
package com.torrebex.android.model;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class BaseModel {
	private TreeMap<String, Object> attributes;
	
	public BaseModel() {
		new Date();
		
		attributes = new TreeMap<String, Object>();
	}
	
	public BaseModel(Map<String, Object> values) {
		new Date();
		
		try {
			// The copy sorts keys by natural order, so a null map or a null key throws here, and
			// the catch leaves an empty map instead.
			attributes = new TreeMap<String, Object>(values);
		} catch (Exception e) {
			attributes = new TreeMap<String, Object>();
		}
	}

    void removeAttribute(String key) {
        attributes.remove(key);
    }

    /**
     * The guard is needed because removing a null key from this naturally ordered TreeMap throws.
     */
    void removeAttributeIfPresent(String key) {
        if (key != null) {
            attributes.remove(key);
        }
    }

	public void setAttribute(String key, Object val) {
		// A null key or null value is ignored and does not remove the key, so any old value stays
		// in place.
		if (key != null && val != null) {
			attributes.put(key, val);
		}
	}

    public void setString(String key, String val) {
        setAttribute(key, val);
    }

	public void setAttribute(String key, Boolean val) {
		// The cast selects the Object overload; without it this call would resolve to itself
		// again.
		setAttribute(key, (Object)val);
	}
	
	public void setAttribute(String key, Integer val) {
		setAttribute(key, (Object)val);
	}
	
	public void setAttribute(String key, Long val) {
		setAttribute(key, (Object)val);
	}
	
	public void setAttribute(String key, Double val) {
		setAttribute(key, (Object)val);
	}
	
	public int getInt(String key) {
		int val = 0;
		
		Object obj = getObject(key);
		if (obj instanceof Number) {
			// Rounds half up before narrowing, so 2.5 gives 3 and -2.5 gives -2; a string must
			// parse as a whole number or parseInt throws.
			val = (int)Math.round(((Number) obj).doubleValue());
		} else if (obj instanceof String) {
			val = Integer.parseInt((String) obj);
		}
		
		return val;
	}
	
	public long getLong(String key) {
		long val = 0;
		
		Object obj = getObject(key);
		// A Long is returned as it is, which keeps precision above 2^53 that the double path would
		// lose.
		if (obj instanceof Long) {
			val = (Long)obj;
		} else if (obj instanceof Number) {
			val = Math.round(((Number) obj).doubleValue());
		} else if (obj instanceof String) {
			val = Long.parseLong((String)obj);
		}
		
		return val;
	}

    public Object getObject(String key) {
        return attributes.get(key);
    }

    public String getString(String key) {
        return getStringOr(key, null);
    }
	
	public String getStringOr(String key, String defaultVal) {
		String val = null;
		
		Object obj = getObject(key);
		if (obj instanceof String) {
			val = (String) obj;
		} else if (obj instanceof Number) {
			// A Double 5.0 becomes "5.0"; a Boolean or any other type gives the default.
			val = String.valueOf(obj);
		} else {
		    val = defaultVal;
        }
		
		return val;
	}
	
	public boolean hasAttribute(String key) {
		// The null check matters because the copying constructor can store null values.
		return attributes.containsKey(key) && attributes.get(key) != null;
	}
	
	public double getDouble(String key) {
		double val = 0;
		
		Object obj = getObject(key);
		if (obj instanceof Number) {
			val = ((Number) obj).doubleValue();
		} else if (obj instanceof String) {
			val = Double.parseDouble((String) obj);
		}
		
		return val;
	}

    public boolean getBoolean(String key) {
        boolean val = false;

        Object obj = getObject(key);
        if (obj instanceof Boolean) {
            val = ((Boolean) obj);
        } else if (obj instanceof Number) {
            // intValue truncates, so 0.5 counts as false.
            if (((Number) obj).intValue() != 0) {
                val = true;
            }
        } else if (obj instanceof String) {
            val = Boolean.parseBoolean((String) obj);
        }

        return val;
    }

	public TreeMap<String, Object> getAttributes() {
		return attributes;
	}
}
