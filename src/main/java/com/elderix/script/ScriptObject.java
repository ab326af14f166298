package com.elderix.script;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * JS POJO equivalent.
 */
class ScriptObject {
    /** Reference to the current context. */
    final ScriptContext context;

    /** The properties of this object. */
    HashMap<String, ScriptValue> props;

    /** The methods defined on this object. */
    HashMap<String, ScriptFunction> methods;

    /**
     * Constructor. Creates a new object.
     *
     * @param context The current context.
     */
    ScriptObject(ScriptContext context) {
        this.context = context;
        props = new HashMap<String, ScriptValue>();
        // Starts with the context's objectMethods table; ScriptArray replaces it with
        // arrayMethods.
        methods = context.objectMethods;
    }

    /**
     * Sets a property. If the property does not exist, creates a
     * new one.
     *
     * @param propName The name of the property.
     * @param prop     The value to assign.
     */
    final void setProperty(String propName, ScriptValue prop) {
        props.put(propName, prop);
    }

    /**
     * Resolves a name by looking in the properties
     * and methods of the <code>ScriptObject</code> object.
     *
     * @param name The name to find.
     *
     * @return The associated <code>ScriptValue</code> value.
     */
    ScriptValue resolve(String name) {
        // A property holding null counts as absent, so the lookup falls through to the object
        // methods.
        if (props.get(name) != null) {
            return props.get(name);
        } else if (context.objectMethods.get(name) != null) {
            return (
                new ScriptValue(
                    context,
                    context.objectMethods.get(name),
                    new ScriptValue(context, this)));
        }

        // Unknown names give null.
        return null;
    }

    /**
     * Retrieves the identifier of a method defined on the object.
     *
     * @param method The name of the method.
     *
     * @return The identifier of the method.
     */
    final int paramCount(String method) throws ScriptException {
        // Throws for any name not in this object's method table.
        if (methods.get(method) == null) {
            throw new ScriptException(context,
                "The object has no method " + method + "()");
        }

        return methods.get(method).paramCount;
    }

    /**
     * Invokes a method defined on the object.
     *
     * @param methodName Name of the method to invoke.
     *
     * @return Value calculated by the method.
     */
    ScriptValue invoke(String methodName)
      throws ScriptException, JSONException {
        int argCount = paramCount(methodName);

        switch (argCount) {
        // Only id 0 (json) is supported; it returns this object's JSON text as a string value.
        case 0: // json

            break;

        default:
            throw new ScriptException(context,
                methodName + "() not yet implemented.");
        }

        return new ScriptValue(context, writeJson(null).toString());
    }

    /** {@inheritDoc}. */
    @Override
    public String toString() {
        String r = "{";
        boolean first = true;

        // HashMap iteration order, so the key order of the output is unspecified.
        for (String key : props.keySet()) {
            if (!first) {
                r += ",";
            }

            first = false;

            r += key + ":";
            ScriptValue value = (ScriptValue) props.get(key);

            if (value.value instanceof StringBuilder) {
                // This form is not JSON: keys are unquoted and strings single-quoted.
                r += "'" + value.toString() + "'";
            } else {
                r += value.toString();
            }
        }

        r += "}";

        return r;
    }

    /**
     * Write this object into <code>sb</code> as JSON.
     *
     * @param sb The destination buffer.
     *
     * @return The JSON serialization of this object.
     *
     * @throws JSONException Thrown if the string escaping fails.
     */
    public StringBuilder writeJson(StringBuilder sb) throws JSONException {
        if (sb == null) {
            sb = new StringBuilder();
        }

        boolean first = true;

        sb.append("{");

        // One JSONArray is reused for string escaping; index 0 is overwritten for each string
        // property.
        JSONArray comp = new JSONArray();

        for (String key : props.keySet()) {
            if (!first) {
                sb.append(",");
            }

            sb.append("\"");
            sb.append(key);
            sb.append("\":");
            first = false;

            ScriptValue value = props.get(key);

            // A missing value or a value holding null is written as JSON null.
            if ((value == null) || (value.value == null)) {
                sb.append("null");
            } else if (value.value instanceof StringBuilder) {
                comp.put(0, value.toString());
                String dest = comp.toString();
                // The array renders as ["text"] with JSON escaping; cutting the first and last
                // character leaves the escaped, quoted string, e.g. ["a\"b"] becomes "a\"b".
                dest = dest.substring(1, dest.length() - 1);
                sb.append(dest);
            } else if (value.value instanceof ScriptObject) {
                ((ScriptObject) value.value).writeJson(sb);
            } else {
                // Numbers and booleans are written through ScriptValue.toString.
                sb.append(value.toString());
            }
        }

        sb.append("}");

        return sb;
    }
}
