package com.elderix.script;

import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Compares script values, either through a script callback or by their string form.
 */
final class FunctionComparator implements Comparator {
    /** A reference to the current context. */
    final ScriptContext context;

    /** The callback function used for comparing. */
    private ScriptFunction callback;

    /**
     * Constructor. Creates a new function comparator.
     *
     * @param context  A reference to the current context.
     * @param callback The callback function used for comparing.
     */
    public FunctionComparator(ScriptContext context, ScriptValue callback) {
        this.context = context;
        this.callback = null;

        // A null callback selects string ordering; otherwise the value must hold a ScriptFunction,
        // or the cast throws ClassCastException.
        if (callback != null) {
            this.callback = ((ScriptFunction) callback.value);
        }
    }

    /**
     * Compares the two <code>ScriptValue</code> values.
     *
     * @param s1 The first value to compare.
     * @param s2 The second value to compare.
     *
     * @return An integer indicating the relation of the two values.
     */
    @SuppressWarnings("unchecked")
    private int compareValues(ScriptValue s1, ScriptValue s2) {
        HashMap<String, ScriptValue> params =
            new HashMap<String, ScriptValue>();

        if (callback != null) {
            int result = 0;
            // The callback's first two parameter names are bound to the two values being compared.
            params.put(callback.params.get(0), s1);
            params.put(callback.params.get(1), s2);

            LinkedList<HashMap<String, ScriptValue>> scopes =
                new LinkedList<HashMap<String, ScriptValue>>();
            scopes.addLast(params);

            // The callback runs in a new scope chain pushed onto the context. The catch below
            // keeps any exception from skipping the pop that restores the previous scope and
            // inCall flag.
            boolean oldInCall = context.inCall;
            context.inCall = true;
            context.scopes.addLast(scopes);
            context.scope = scopes;

            try {
                // Only the sign matters: 2.5 and 1 both give 1. A result that is not a number
                // fails the cast and gives 0.
                double diff = (Double) (callback.call().value);

                if (diff < 0) {
                    result = -1;
                } else if (diff == 0) {
                    result = 0;
                } else {
                    result = 1;
                }
            } catch (Exception e) {
                // A failing callback leaves the values equal.
            }

            context.scopes.removeLast();
            context.scope = context.scopes.getLast();
            context.inCall = oldInCall;

            return result;
        }

        // Plain string ordering, so "10" sorts before "9".
        return s1.value.toString().compareTo(s2.value.toString());
    }

    /** {@inheritDoc}. */
    @Override
    public final int compare(Object o1, Object o2) {
        return compareValues((ScriptValue) o1, (ScriptValue) o2);
    }
}
