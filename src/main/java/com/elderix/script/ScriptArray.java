/*
 * Implements the script array: a list of values whose names resolve first to own properties, then
 * to shared array methods bound to this array, then to object methods. Method calls are dispatched
 * on the paramCount of the named array method, and their arguments are read from the innermost
 * scope of the context, so they must be placed there before invoke runs. Strings are held as
 * StringBuilder values, which is why the string checks and JSON quoting test for that type.
 */
package com.elderix.script;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;

/**
 * Script array backed by a list of values.
 */
final class ScriptArray extends ScriptObject {
    /**
     * Reference to the current context.
     */
    final ScriptContext context2;

    /**
     * The actual array container.
     */
    ArrayList<ScriptValue> items;

    /**
     * Constructor. Creates a new array.
     *
     * @param context The current context.
     */
    ScriptArray(ScriptContext context) {
        super(context);
        context2 = context;
        items = new ArrayList<>();
        // Arrays use the context's array method table, so paramCount and invoke look names up
        // there rather than in the object method table.
        methods = context.arrayMethods;
    }

    /** {@inheritDoc}. */
    @Override
    public final String toString() {
        // Joins each item's text with commas inside brackets, e.g. items 1 and 2.5 give "[1,2.5]";
        // string items are not quoted here.
        String r = "[";
        boolean first = true;

        for (ScriptValue item : items) {
            if (!first) {
                r += ",";
            }

            first = false;
            r += item.toString();
        }

        r += "]";

        return r;
    }

    /** {@inheritDoc}. */
    @Override
    public final StringBuilder writeJson(StringBuilder sb) throws JSONException {
        if (sb == null) {
            sb = new StringBuilder();
        }

        boolean first = true;

        sb.append("[");

        for (ScriptValue item : items) {
            if (!first) {
                sb.append(",");
            }

            first = false;

            // String items are quoted with inner double quotes escaped, e.g. a"b is written as
            // "a\"b"; nested arrays and objects write themselves into the same buffer.
            if (item.value instanceof StringBuilder) {
                sb.append('"');
                sb.append(item.toString().replace("\"", "\\\""));
                sb.append('"');
            } else if (item.value instanceof ScriptObject) {
                ((ScriptObject) item.value).writeJson(sb);
            } else {
                sb.append(item.toString());
            }
        }

        sb.append("]");

        return sb;
    }

    /**
     * Appends a value to the array.
     *
     * @param item The value to append.
     */
    final void add(ScriptValue item) {
        items.add(item);
    }

    /**
     * Retrieves a named property or function.
     *
     * @param name The name of the property.
     *
     * @return The property with the specified name.
     */
    @Override
    final ScriptValue resolve(String name) {
        // Own properties take precedence over array methods; a method is wrapped with this array
        // as its this value, so a later call acts on this array.
        if (props.get(name) != null) {
            return props.get(name);
        } else if (context2.arrayMethods.get(name) != null) {
            return (
                new ScriptValue(
                    context2,
                    context2.arrayMethods.get(name),
                    new ScriptValue(context2, this)));
        } else {
            return super.resolve(name);
        }
    }

    /**
     * Invokes a named method of the array.
     *
     * @param name The name of the method.
     *
     * @return The return value.
     *
     * @throws ScriptException If the method is unknown or its arguments are invalid.
     */
    @Override
    final ScriptValue invoke(String name) throws ScriptException {
        // The switch keys on the paramCount field of the matched array method, so each case
        // depends on how arrayMethods is filled; an unknown name throws from paramCount.
        int argCount = paramCount(name);

        switch (argCount) {
        case 0: // len
            return new ScriptValue(context2, items.size());

        case 1: // slice
            if (!(
                    context2.scope.getLast().get("start").value instanceof Double)) {
                throw new ScriptException(context2,
                    "start of slice() must be a number");
            }

            // The start number is truncated to an int, e.g. 1.7 becomes 1; begin must lie in [0,
            // size), so slicing an empty array always throws.
            int begin =
                ((Double) (context2.scope.getLast()
                               .get("start").value)).intValue();

            if ((begin < 0) || (begin >= items.size())) {
                throw new ScriptException(context2, "begin out of bound.");
            }

            int end = items.size();

            // end is optional, defaults to size and is exclusive, e.g. items [a,b,c] with start 1
            // and no end give [b,c]; if end is below begin the loop adds nothing and the result is
            // empty.
            if (context2.scope.getLast().get("end") != null) {
                if (!(context2.scope.getLast().get("end").value instanceof Double)) {
                    throw new ScriptException(context2,
                        "end of slice() must be a number");
                }

                end = ((Double) (context2.scope.getLast()
                                    .get("end").value)).intValue();

                if ((end < 0) || (end > items.size())) {
                    throw new ScriptException(context2, "begin out of bound.");
                }
            }

            ScriptArray retval = new ScriptArray(context2);

            for (int i = begin; i < end; i++) {
                retval.add(items.get(i));
            }

            return new ScriptValue(context2, retval);

        case 2: // join(sep)
            if (!(
                    context2.scope.getLast().get("sep")
                                .value instanceof StringBuilder)) {
                throw new ScriptException(context2, "separator must be a string");
            }

            // Items' text is joined with the separator between them, e.g. [1,2,3] with "-" gives
            // "1-2-3"; an empty array gives an empty string.
            String separator = context2.scope.getLast().get("sep").toString();
            String retval2 = "";
            boolean first = true;

            for (ScriptValue item : items) {
                if (!first) {
                    retval2 += separator;
                }

                retval2 += item.toString();
                first = false;
            }

            return new ScriptValue(context2, retval2);

        case 3: // pop
            // pop and shift return null on an empty array instead of throwing, and otherwise
            // return the removed value itself.
            if (items.size() <= 0) {
                return null;
            } else {
                return items.remove(items.size() - 1);
            }

        case 4: // push
            ScriptValue item = context2.scope.getLast().get("item");
            items.add(item);

            // push and unshift return the new length as a number value.
            return new ScriptValue(context2, items.size());

        case 5: // reverse

            // Swaps from both ends toward the middle in place; with an odd size the middle item
            // stays, e.g. [a,b,c] becomes [c,b,a] after one swap.
            for (int i = 0; i < (items.size() / 2); i++) {
                ScriptValue temp = items.get(i);
                items.set(i, items.get(items.size() - 1 - i));
                items.set(items.size() - 1 - i, temp);
            }

            return new ScriptValue(context2, this);

        case 6: // shift
            if (items.size() <= 0) {
                return null;
            } else {
                return items.remove(0);
            }

        case 7: // sort
            // A missing compareFunction gives null, which makes FunctionComparator compare string
            // forms; the sort reorders this array in place and returns it.
            ScriptValue function =
                context2.scope.getLast().get("compareFunction");
            Collections.sort(items, new FunctionComparator(context2, function));

            return new ScriptValue(context2, this);

        case 8: // unshift
            ScriptValue u = context2.scope.getLast().get("item");
            items.add(0, u);

            return new ScriptValue(context2, items.size());
        }

        // Reached when the method's paramCount matches none of the cases above.
        throw new ScriptException(context2, name + "() not yet implemented.");
    }
}
