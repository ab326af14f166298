package com.elderix.script;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Equivalent of a JavaScript type value.
 */
final class ScriptValue {
    /** Reference to the current context. */
    final ScriptContext context;

    /** The current value. */
    Object value;

    /** Applies only to functions. The function context. */
    ScriptValue thisValue;

    /**
     * Constructor. Creates a new script value.
     *
     * @param context The current context.
     */
    ScriptValue(ScriptContext context) {
        this.context = context;
        this.value = null;
    }

    /**
     * Constructor. Creates a new script value.
     *
     * @param context The current context.
     * @param value   The value to assign.
     */
    ScriptValue(ScriptContext context, double value) {
        this.context = context;
        this.value = value;
    }

    /**
     * Constructor. Creates a new script value.
     *
     * @param context The current context.
     * @param value   The value to assign.
     */
    ScriptValue(ScriptContext context, String value) {
        this.context = context;
        // Strings are stored as StringBuilder; other classes test for this type to recognize
        // string values.
        this.value = new StringBuilder(value);
    }

    /**
     * Constructor. Creates a new script value.
     *
     * @param context The current context.
     * @param value   The value to assign.
     */
    ScriptValue(ScriptContext context, boolean value) {
        this.context = context;
        this.value = value;
    }

    /**
     * Constructor. Creates a new script value.
     *
     * @param context The current context.
     * @param value   The value to assign.
     */
    ScriptValue(ScriptContext context, ScriptArray value) {
        this.context = context;
        this.value = value;
    }

    /**
     * Constructor. Creates a new script value.
     *
     * @param context The current context.
     * @param value   The value to assign.
     */
    ScriptValue(ScriptContext context, ScriptFunction value) {
        this.context = context;
        this.value = value;
        this.thisValue = null;
    }

    /**
     * Constructor. Creates a new script value. Use this for
     * functions, to provide the this value.
     *
     * @param context The current context.
     * @param value   The value to assign.
     * @param thisVal The value for "this".
     */
    ScriptValue(ScriptContext context, ScriptFunction value, ScriptValue thisVal) {
        this.context = context;
        this.value = value;
        this.thisValue = thisVal;
    }

    /**
     * Constructor. Creates a new script value.
     *
     * @param context The current context.
     * @param value   The value to assign.
     */
    ScriptValue(ScriptContext context, ScriptObject value) {
        this.context = context;
        this.value = value;
    }

    /** {@inheritDoc}. */
    @Override
    public final String toString() {
        if (value instanceof Double) {
            // Formatting numbers. We don't want the numbers to look like "3.5678^E"
            // but rather 3.4 or 3.00005, so it needs to be toString()'d this way.
            double valDouble = (double) (Double) value;
            double valLong = (double) Math.round(valDouble);

            // A value within 1e-16 of its rounded value prints as a whole number, e.g. 3.0 gives
            // "3".
            if (Math.abs(valLong - valDouble) < 1e-16) {
                return Long.toString(Math.round(valDouble));
            }

            // Locale.ENGLISH keeps "." as the decimal separator whatever the device locale.
            // Pattern "0" avoids grouping and exponent notation, and 340 fraction digits keep
            // small values from being cut, e.g. 0.1 gives "0.1".
            DecimalFormat df =
                new DecimalFormat(
                    "0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
            df.setMaximumFractionDigits(340);

            return df.format(valDouble);
        } else if (value instanceof Boolean) {
            return Boolean.toString((Boolean) value);
        } else if (value != null) {
            return value.toString();
        }

        // A null value yields a null reference, not the text "null".
        return null;
    }

    /**
     * Creates a copy of this <code>ScriptValue</code> object.
     *
     * @return A copy of this object.
     */
    final Object copy() {
        // Numbers, strings and booleans get new objects. Arrays, objects and functions are
        // returned as the same reference and stay shared. The raw value is returned, not a
        // ScriptValue.
        if (value instanceof Double) {
            return new Double(((Double) value).doubleValue());
        } else if (value instanceof StringBuilder) {
            return new StringBuilder(value.toString());
        } else if (value instanceof Boolean) {
            return new Boolean(((Boolean) value).booleanValue());
        } else {
            return value;
        }
    }
}
