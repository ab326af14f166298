/*
 * Parses one script into a tree of Node objects at construction and interprets that tree on
 * demand. invoke runs the top-level statements the first time it is called, then calls the named
 * global function with arguments taken from JSON and returns the result as JSON. Parsing is a
 * tokenizer followed by recursive descent. exec runs statements and reports a NORMAL, BREAK,
 * CONTINUE or RETURN status, while eval computes expression values. Every call shares one mutable
 * state: scopes, scope, inCall and returnValue, which callWith pushes and restores around each
 * call. Calls to names the script never binds go out through lookup, with values converted by
 * toJson and fromJson.
 */
package com.elderix.script;

import com.elderix.sdk.util.FileHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one provider's script. The script file holds a JSON object: "source" is the script text
 * and "34", when present, its id (see ObjectCache). The language is a small JavaScript subset:
 * function declarations and expressions, var, if/else, while, for, for-in, return, break,
 * continue, object and array literals, member and index access, and the usual operators. A
 * called name the script does not define is a host function answered by lookup: an object
 * argument goes as is, else the arguments go as {"key", "value"}; the host's "value" comes back.
 * Functions see their parameters, their locals and the globals.
 */
public final class ScriptContext {
    /** Scripts saved after the last run, by id; when set they are used instead of the files. */
    public static JSONObject preparedScript;

    /** Answers the host functions the script calls. */
    public ObjectLookup lookup;

    /** Built-in array methods; paramCount is the id ScriptArray.invoke switches on. */
    final HashMap<String, ScriptFunction> arrayMethods = new HashMap<String, ScriptFunction>();

    /** Built-in object methods; paramCount is the id ScriptObject.invoke switches on. */
    final HashMap<String, ScriptFunction> objectMethods = new HashMap<String, ScriptFunction>();

    /** One scope chain per running call, the global chain first. */
    final LinkedList<LinkedList<HashMap<String, ScriptValue>>> scopes =
        new LinkedList<LinkedList<HashMap<String, ScriptValue>>>();

    /** The scope chain of the running call, innermost scope last. */
    LinkedList<HashMap<String, ScriptValue>> scope;

    /** True while a function body runs. */
    boolean inCall;

    /**
     * Top-level function declarations land here, as does any assignment to a name not found in the
     * current chain.
     */
    private final HashMap<String, ScriptValue> globals = new HashMap<String, ScriptValue>();
    private final List<Node> program = new ArrayList<Node>();
    /**
     * invoke runs program on its first call and sets this flag; prepare clears it again.
     */
    private boolean started;
    /**
     * Set by a return statement and read by run. The returned expression is evaluated before this
     * field is set, so nested calls that reset it cannot lose the value.
     */
    private ScriptValue returnValue;
    /**
     * Parser state only; the constructor parses and then drops the token list.
     */
    private List<Token> tokens;
    private int pos;

    /**
     * Statuses that exec returns. Loops stop on BREAK and go to their update on CONTINUE. RETURN
     * is passed upward so blocks, loops and run all stop.
     */
    private static final int NORMAL = 0, BREAK = 1, CONTINUE = 2, RETURN = 3;
    /**
     * Kinds up to BINARY are expressions that eval handles. BLOCK and the later kinds are
     * statements that eval rejects as "statement used as a value".
     */
    private static final int NUMBER = 0, STRING = 1, LITERAL = 2, NAME = 3, THIS = 4, ARRAY = 5,
        OBJECT = 6, FUNCTION = 7, MEMBER = 8, INDEX = 9, CALL = 10, ASSIGN = 11, INCDEC = 12,
        NOT = 13, NEG = 14, AND = 15, OR = 16, COND = 17, BINARY = 18, BLOCK = 19, VAR = 20,
        IF = 21, WHILE = 22, FOR = 23, FOR_IN = 24, RETURN_STATEMENT = 25, BREAK_STATEMENT = 26,
        CONTINUE_STATEMENT = 27;
    /**
     * Binary precedence from loosest to tightest, so 1 + 2 * 3 == 7 parses as (1 + (2 * 3)) == 7.
     */
    private static final String[][] LEVELS = {
        {"==", "!=", "===", "!=="}, {"<", "<=", ">", ">="}, {"+", "-"}, {"*", "/", "%"}};
    /**
     * These are tried in order before a single character is taken; the three-character ones come
     * first so that === is not read as == followed by =.
     */
    private static final String[] PUNCTUATORS = {
        "===", "!==", "==", "!=", "<=", ">=", "&&", "||", "++", "--", "+=", "-=", "*=", "/=", "%="};

    /** A parsed statement or expression. */
    static final class Node {
        final int type;
        /**
         * A name, an operator or a string's text, depending on type.
         */
        String text;
        /**
         * Holds a NUMBER's Double, a LITERAL's Boolean (null for null and undefined), or a
         * FUNCTION's ScriptFunction. It can also be a Boolean flag: prefix for INCDEC, or
         * var-declared for FOR_IN.
         */
        Object value;
        /**
         * Child roles depend on type. For IF: a is the test, b the then branch, c the else branch.
         * For FOR: d is the initializer, a the condition, c the update, b the body. For FOR_IN: a
         * is the variable, b the object, c the body. Operators use a and b.
         */
        Node a, b, c, d;
        /**
         * Ordered children: block statements, VAR declarations, call arguments, array items and
         * object properties.
         */
        final List<Node> list = new ArrayList<Node>();

        Node(int type) {
            this.type = type;
        }
    }

    /**
     * string is set only for string literals, so a literal such as "if" or "}" never matches a
     * keyword or punctuator in is().
     */
    private static final class Token {
        final boolean string;
        final String text;

        Token(boolean string, String text) {
            this.string = string;
            this.text = text;
        }
    }

    /**
     * Reads the script (from preparedScript when it holds this path's id, else from the file),
     * caches it and parses it. Its top-level code runs on the first invoke, once lookup is set.
     *
     * @param path      The script file.
     * @param scriptMap The provider's path-to-id map, updated with this script's id.
     */
    public ScriptContext(String path, JSONObject scriptMap) throws Exception {
        JSONObject script = null;
        // When path has no entry in scriptMap, the id is empty and the file is read.
        String id = scriptMap.optString(path);
        if (preparedScript != null && !id.isEmpty()) {
            script = preparedScript.optJSONObject(id);
        }
        // The file is also read when preparedScript holds nothing under this id.
        if (script == null) {
            script = new JSONObject(FileHelper.read(path));
        }
        // The cached result replaces script, and its source is what gets parsed.
        script = ObjectCache.getInstance().cacheObject(script, path, scriptMap);

        // The names after the id are the parameter names each built-in is declared with, e.g.
        // slice takes start and end.
        addMethod(arrayMethods, "len", 0);
        addMethod(arrayMethods, "slice", 1, "start", "end");
        addMethod(arrayMethods, "join", 2, "sep");
        addMethod(arrayMethods, "pop", 3);
        addMethod(arrayMethods, "push", 4, "item");
        addMethod(arrayMethods, "reverse", 5);
        addMethod(arrayMethods, "shift", 6);
        addMethod(arrayMethods, "sort", 7, "compareFunction");
        addMethod(arrayMethods, "unshift", 8, "item");
        addMethod(objectMethods, "json", 0);

        // The global chain holds only globals and is the first entry of scopes, so callWith's
        // finally always has a chain to return to.
        scope = new LinkedList<HashMap<String, ScriptValue>>();
        scope.add(globals);
        scopes.add(scope);

        // The loop stops at the end token, which is empty and not a string; the string test keeps
        // an empty literal "" from ending the program early.
        tokens = tokenize(script.getString("source"));
        pos = 0;
        while (!tokens.get(pos).text.isEmpty() || tokens.get(pos).string) {
            program.add(statement());
        }
        tokens = null;
        // Top-level declarations are bound before any code runs, so top-level code may call a
        // function declared further down. Nested declarations are bound only when exec reaches
        // them.
        for (Node n : program) {
            if (n.type == FUNCTION) {
                globals.put(n.text, new ScriptValue(this, (ScriptFunction) n.value));
            }
        }
    }

    private void addMethod(HashMap<String, ScriptFunction> table, String name, int id, String... params) {
        table.put(name, new ScriptFunction(this, name, id, params));
    }

    /**
     * Makes the next invoke run the top-level code again, so the script's globals start afresh.
     */
    public void prepare() {
        // Only started is reset and globals keeps its entries, so the rerun overwrites just what
        // the top-level code assigns.
        started = false;
    }

    /**
     * Calls a global script function, binding each parameter to the args entry of the same name.
     *
     * @return {"retValue": the returned value as JSON}.
     */
    public JSONObject invoke(String function, JSONObject args) throws Exception {
        // Top-level code runs here rather than in the constructor, so any host calls it makes see
        // the lookup set after construction.
        if (!started) {
            started = true;
            run(program);
        }
        // Only globals is searched. The function must be bound there, either by a declaration or
        // by top-level code such as handler = function(x) { ... }.
        ScriptValue fn = globals.get(function);
        if (fn == null || !(fn.value instanceof ScriptFunction)) {
            throw new ScriptException(this, function + "() is not defined");
        }
        ScriptFunction f = (ScriptFunction) fn.value;
        HashMap<String, ScriptValue> params = new HashMap<String, ScriptValue>();
        // Only declared parameters are read from args, and extra entries are ignored. A parameter
        // missing from args stays unbound, so reading it throws "is not defined" unless a global
        // of that name exists.
        for (String name : f.params) {
            if (args != null && args.has(name)) {
                params.put(name, fromJson(args.get(name)));
            }
        }
        JSONObject ret = new JSONObject();
        // The call gets no this; toJson sends a whole-number result such as 3.0 as 3.
        ret.put("retValue", toJson(callWith(f, params, null)));
        return ret;
    }

    /** Runs a function body (a block) in the current scope chain. */
    ScriptValue run(Node body) throws ScriptException {
        return run(body.list);
    }

    /** Runs statements in the current scope chain and gives the value of the return hit. */
    ScriptValue run(List<Node> body) throws ScriptException {
        // Cleared first, so a value left by an earlier return is not taken as this body's result.
        returnValue = null;
        for (Node n : body) {
            // Only RETURN stops the body here. A break or continue that reaches this level ends
            // just its own statement, and the next statement runs.
            if (exec(n) == RETURN) {
                break;
            }
        }
        // A body that ends without a return yields a ScriptValue built with no value.
        ScriptValue r = returnValue != null ? returnValue : new ScriptValue(this);
        returnValue = null;
        return r;
    }

    /**
     * Each call gets a new chain holding only the params map, and var puts locals in that same
     * map. Through find's fallback the function also sees the globals, but not the variables of
     * its caller or of the function it was written in.
     */
    private ScriptValue callWith(ScriptFunction f, HashMap<String, ScriptValue> params, ScriptValue thisValue)
            throws ScriptException {
        LinkedList<HashMap<String, ScriptValue>> chain = new LinkedList<HashMap<String, ScriptValue>>();
        chain.add(params);
        // inCall is saved and restored rather than cleared, so returning from a nested call leaves
        // the outer function still marked as running.
        boolean oldInCall = inCall;
        inCall = true;
        scopes.addLast(chain);
        scope = chain;
        try {
            // A function without a body runs as a built-in of the object it was called on.
            if (f.body != null) {
                if (thisValue != null) {
                    // this goes into the params map, where the THIS case finds it through find.
                    params.put("this", thisValue);
                }
                return f.call();
            }
            if (thisValue == null || !(thisValue.value instanceof ScriptObject)) {
                throw new ScriptException(this, f.name + "() needs an object to act on");
            }
            // invoke receives only the method name; the arguments sit in params, which is now the
            // current scope.
            ScriptValue r = ((ScriptObject) thisValue.value).invoke(f.name);
            return r != null ? r : new ScriptValue(this);
        } catch (JSONException e) {
            throw new ScriptException(this, String.valueOf(e.getMessage()));
        } finally {
            // The finally pops the call's chain even when an exception is thrown, so a failed call
            // does not leave its scope active.
            scopes.removeLast();
            scope = scopes.getLast();
            inCall = oldInCall;
        }
    }

    /**
     * Runs one statement and returns its status. Compound statements pass a non-NORMAL status from
     * their children upward unless they handle it themselves.
     */
    private int exec(Node n) throws ScriptException {
        switch (n.type) {
        case BLOCK:
            // A block stops at its first BREAK, CONTINUE or RETURN and returns that status, so the
            // enclosing loop or run can act on it.
            for (Node s : n.list) {
                int status = exec(s);
                if (status != NORMAL) {
                    return status;
                }
            }
            return NORMAL;
        case VAR:
            for (Node d : n.list) {
                // var binds in the innermost map: globals at top level, or the call's params map
                // inside a function. A declaration without an initializer, such as var x;,
                // replaces any earlier value of x with an empty one.
                scope.getLast().put(d.text, d.a == null ? new ScriptValue(this) : copyOf(eval(d.a)));
            }
            return NORMAL;
        case FUNCTION:
            // Nested declarations bind when reached, in the same map that var uses.
            scope.getLast().put(n.text, new ScriptValue(this, (ScriptFunction) n.value));
            return NORMAL;
        case IF:
            if (truth(eval(n.a))) {
                return exec(n.b);
            }
            return n.c == null ? NORMAL : exec(n.c);
        case WHILE:
        case FOR:
            // Only FOR sets d, the initializer, which runs once before the first test; WHILE
            // leaves c and d null.
            if (n.d != null) {
                exec(n.d);
            }
            // A missing condition, as in for (;;), loops until a break or return.
            while (n.a == null || truth(eval(n.a))) {
                int status = exec(n.b);
                if (status == BREAK) {
                    break;
                } else if (status == RETURN) {
                    return status;
                }
                // The update runs after both NORMAL and CONTINUE statuses, so continue in a for
                // loop still advances it.
                if (n.c != null) {
                    eval(n.c);
                }
            }
            return NORMAL;
        case FOR_IN: {
            // Keys are collected before the body runs: array indexes as numbers, object keys as
            // strings taken from a copy of the key set. The body may therefore add or remove
            // properties without disturbing the loop. Any other value gives no iterations.
            ScriptValue object = eval(n.b);
            List<ScriptValue> keys = new ArrayList<ScriptValue>();
            if (object.value instanceof ScriptArray) {
                for (int i = 0; i < ((ScriptArray) object.value).items.size(); i++) {
                    keys.add(new ScriptValue(this, i));
                }
            } else if (object.value instanceof ScriptObject) {
                for (String key : new ArrayList<String>(((ScriptObject) object.value).props.keySet())) {
                    keys.add(new ScriptValue(this, key));
                }
            }
            for (ScriptValue key : keys) {
                // With var, the key is bound in the innermost map. Without it, assign updates the
                // nearest existing binding or else creates a global.
                if (Boolean.TRUE.equals(n.value)) {
                    scope.getLast().put(n.a.text, key);
                } else {
                    assign(n.a, key);
                }
                int status = exec(n.c);
                if (status == BREAK) {
                    break;
                } else if (status == RETURN) {
                    return status;
                }
            }
            return NORMAL;
        }
        case RETURN_STATEMENT:
            // A return in top-level code throws, because inCall is false there.
            if (!inCall) {
                throw new ScriptException(this, "return outside a function");
            }
            // A bare return; gives a ScriptValue with no value.
            returnValue = n.a == null ? new ScriptValue(this) : eval(n.a);
            return RETURN;
        case BREAK_STATEMENT:
            return BREAK;
        case CONTINUE_STATEMENT:
            return CONTINUE;
        default:
            // Any other node is an expression statement, evaluated for its effects with its value
            // dropped.
            eval(n);
            return NORMAL;
        }
    }

    /**
     * A NAME yields the stored ScriptValue itself, while assign and the literals store copies made
     * by copyOf.
     */
    private ScriptValue eval(Node n) throws ScriptException {
        switch (n.type) {
        case NUMBER:
            return new ScriptValue(this, (double) (Double) n.value);
        case STRING:
            return new ScriptValue(this, n.text);
        case LITERAL:
            return n.value == null ? new ScriptValue(this) : new ScriptValue(this, (boolean) (Boolean) n.value);
        case NAME: {
            // An unbound name is an error here; call diverts unbound callee names to the host
            // before reaching this case.
            ScriptValue v = find(n.text);
            if (v == null) {
                throw new ScriptException(this, n.text + " is not defined");
            }
            return v;
        }
        case THIS: {
            // this outside any method call gives an empty value instead of failing.
            ScriptValue v = find("this");
            return v != null ? v : new ScriptValue(this);
        }
        case ARRAY: {
            ScriptArray array = new ScriptArray(this);
            for (Node item : n.list) {
                // Items are stored as a fresh ScriptValue from copyOf, not the one bound to the
                // name that produced them.
                array.add(copyOf(eval(item)));
            }
            return new ScriptValue(this, array);
        }
        case OBJECT: {
            ScriptObject object = new ScriptObject(this);
            for (Node prop : n.list) {
                object.setProperty(prop.text, copyOf(eval(prop.a)));
            }
            return new ScriptValue(this, object);
        }
        case FUNCTION:
            return new ScriptValue(this, (ScriptFunction) n.value);
        case MEMBER:
            return member(eval(n.a), n.text);
        case INDEX:
            return index(eval(n.a), eval(n.b));
        case CALL:
            return call(n);
        case ASSIGN:
            // Compound operators reuse binary with their first character, so x += 2 computes
            // binary("+", x, 2) and concatenates when x is a string.
            if (n.text.equals("=")) {
                return assign(n.a, eval(n.b));
            }
            return assign(n.a, binary(n.text.substring(0, 1), eval(n.a), eval(n.b)));
        case INCDEC: {
            // The operand is coerced by number, so when x holds "5", x++ stores 6 and yields 5,
            // while ++x yields 6.
            double old = number(eval(n.a));
            ScriptValue updated = assign(n.a, new ScriptValue(this, n.text.equals("++") ? old + 1 : old - 1));
            return Boolean.TRUE.equals(n.value) ? updated : new ScriptValue(this, old);
        }
        case NOT:
            return new ScriptValue(this, !truth(eval(n.a)));
        case NEG:
            return new ScriptValue(this, -number(eval(n.a)));
        case AND: {
            // && and || short-circuit and yield one of their operands, not a Boolean. 0 || "d"
            // yields "d", and 0 && f() yields 0 without calling f.
            ScriptValue left = eval(n.a);
            return truth(left) ? eval(n.b) : left;
        }
        case OR: {
            ScriptValue left = eval(n.a);
            return truth(left) ? left : eval(n.b);
        }
        case COND:
            return truth(eval(n.a)) ? eval(n.b) : eval(n.c);
        case BINARY:
            return binary(n.text, eval(n.a), eval(n.b));
        default:
            throw new ScriptException(this, "statement used as a value");
        }
    }

    /**
     * Searches the current chain innermost first, then globals; at top level the chain is globals
     * itself, so it is looked at twice with the same result.
     */
    private ScriptValue find(String name) {
        for (Iterator<HashMap<String, ScriptValue>> it = scope.descendingIterator(); it.hasNext(); ) {
            ScriptValue v = it.next().get(name);
            if (v != null) {
                return v;
            }
        }
        return globals.get(name);
    }

    /**
     * Builds a new ScriptValue around v.copy() and keeps thisValue, which call prefers over the
     * receiver of the call expression.
     */
    private ScriptValue copyOf(ScriptValue v) {
        ScriptValue copy = new ScriptValue(this);
        copy.value = v.copy();
        copy.thisValue = v.thisValue;
        return copy;
    }

    /**
     * Objects answer through resolve, with an empty value for a missing property. A value-less
     * object throws. A string answers only length, so "abc".length gives 3. Any other value gives
     * an empty value.
     */
    private ScriptValue member(ScriptValue object, String name) throws ScriptException {
        if (object.value instanceof ScriptObject) {
            ScriptValue v = ((ScriptObject) object.value).resolve(name);
            return v != null ? v : new ScriptValue(this);
        }
        if (object.value == null) {
            throw new ScriptException(this, "cannot read " + name + " of null");
        }
        if (object.value instanceof StringBuilder && name.equals("length")) {
            return new ScriptValue(this, ((StringBuilder) object.value).length());
        }
        return new ScriptValue(this);
    }

    private ScriptValue index(ScriptValue object, ScriptValue key) throws ScriptException {
        // The numeric index is truncated, so a[1.7] reads a[1]; an index outside 0 to size-1 gives
        // an empty value.
        if (object.value instanceof ScriptArray && key.value instanceof Double) {
            List<ScriptValue> items = ((ScriptArray) object.value).items;
            int i = ((Double) key.value).intValue();
            return i >= 0 && i < items.size() ? items.get(i) : new ScriptValue(this);
        }
        // "abc"[1] gives "b", a one-character string.
        if (object.value instanceof StringBuilder && key.value instanceof Double) {
            String s = object.value.toString();
            int i = ((Double) key.value).intValue();
            return i >= 0 && i < s.length() ? new ScriptValue(this, s.substring(i, i + 1)) : new ScriptValue(this);
        }
        // Any other key is looked up as a property by its string form, so o["x"] reads o.x.
        return member(object, str(key));
    }

    /**
     * Stores a copy of value and returns that copy, which becomes the value of the assignment
     * expression.
     */
    private ScriptValue assign(Node target, ScriptValue value) throws ScriptException {
        ScriptValue v = copyOf(value);
        if (target.type == NAME) {
            // A name is updated in the nearest map that already holds it; otherwise it becomes a
            // global. Inside a function, x = 1 without var therefore sets the global x.
            for (Iterator<HashMap<String, ScriptValue>> it = scope.descendingIterator(); it.hasNext(); ) {
                HashMap<String, ScriptValue> map = it.next();
                if (map.get(target.text) != null) {
                    map.put(target.text, v);
                    return v;
                }
            }
            globals.put(target.text, v);
            return v;
        }
        ScriptValue object = eval(target.a);
        String name = target.text;
        if (target.type == INDEX) {
            ScriptValue key = eval(target.b);
            if (object.value instanceof ScriptArray && key.value instanceof Double) {
                ArrayList<ScriptValue> items = ((ScriptArray) object.value).items;
                int i = ((Double) key.value).intValue();
                // Negative indexes throw. Writing past the end pads the array with empty values,
                // so a = []; a[2] = 5 leaves a with three items.
                if (i < 0) {
                    throw new ScriptException(this, "index out of bound.");
                }
                while (items.size() <= i) {
                    items.add(new ScriptValue(this));
                }
                items.set(i, v);
                return v;
            }
            // A non-numeric key, or an index into a non-array, becomes a property name through its
            // string form.
            name = str(key);
        }
        if (!(object.value instanceof ScriptObject)) {
            throw new ScriptException(this, "cannot set " + name + " of a non-object");
        }
        ((ScriptObject) object.value).setProperty(name, v);
        return v;
    }

    /**
     * A bare name that resolves nowhere is a host call. This is decided before the name is
     * evaluated, so the NAME case's "not defined" error is never raised for it.
     */
    private ScriptValue call(Node n) throws ScriptException {
        List<ScriptValue> args = new ArrayList<ScriptValue>();
        if (n.a.type == NAME && find(n.a.text) == null) {
            for (Node arg : n.list) {
                args.add(eval(arg));
            }
            return hostCall(n.a.text, args);
        }
        ScriptValue fn;
        ScriptValue thisValue = null;
        // A method call keeps its receiver as this, so in o.f(1) the receiver is o. The callee is
        // evaluated before the arguments.
        if (n.a.type == MEMBER) {
            thisValue = eval(n.a.a);
            fn = member(thisValue, n.a.text);
        } else if (n.a.type == INDEX) {
            thisValue = eval(n.a.a);
            fn = index(thisValue, eval(n.a.b));
        } else {
            fn = eval(n.a);
        }
        for (Node arg : n.list) {
            args.add(eval(arg));
        }
        if (!(fn.value instanceof ScriptFunction)) {
            throw new ScriptException(this, "called value is not a function");
        }
        ScriptFunction f = (ScriptFunction) fn.value;
        HashMap<String, ScriptValue> params = new HashMap<String, ScriptValue>();
        // Arguments bind to parameters by position. Extra arguments are dropped, and missing ones
        // stay unbound, so f(1) for function f(a, b) leaves b readable only if a global b exists.
        for (int i = 0; i < f.params.size() && i < args.size(); i++) {
            params.put(f.params.get(i), copyOf(args.get(i)));
        }
        // A this already bound to the function value takes precedence over the receiver.
        return callWith(f, params, fn.thisValue != null ? fn.thisValue : thisValue);
    }

    private ScriptValue hostCall(String name, List<ScriptValue> args) throws ScriptException {
        // Without a lookup, every host call fails as not defined.
        if (lookup == null) {
            throw new ScriptException(this, name + " is not defined");
        }
        try {
            JSONObject json = new JSONObject();
            // A single plain-object argument is sent as the request itself, e.g. fetch({id: 2})
            // sends {"id":2}. Otherwise the first two arguments go under key and value, as in
            // put("a", 1) sending {"key":"a","value":1}, and any further arguments are not sent.
            if (args.size() == 1 && args.get(0).value instanceof ScriptObject
                    && !(args.get(0).value instanceof ScriptArray)) {
                json = (JSONObject) toJson(args.get(0));
            } else {
                if (args.size() > 0) {
                    json.put("key", toJson(args.get(0)));
                }
                if (args.size() > 1) {
                    json.put("value", toJson(args.get(1)));
                }
            }
            JSONObject ret = lookup.lookup(name, json);
            // The answer's value field is used when present. Otherwise the whole answer becomes a
            // script object, and a null answer becomes an empty value.
            return fromJson(ret != null && ret.has("value") ? ret.get("value") : ret);
        } catch (JSONException e) {
            throw new ScriptException(this, String.valueOf(e.getMessage()));
        }
    }

    private Object toJson(ScriptValue v) throws JSONException {
        Object o = v.value;
        if (o instanceof ScriptArray) {
            // Arrays and objects are serialized by writeJson and parsed back into org.json types.
            return new JSONArray(((ScriptArray) o).writeJson(null).toString());
        } else if (o instanceof ScriptObject) {
            return new JSONObject(((ScriptObject) o).writeJson(null).toString());
        } else if (o instanceof StringBuilder) {
            return o.toString();
        } else if (o instanceof Double) {
            // Whole numbers go as longs, so the host reads 3 rather than 3.0.
            double d = (Double) o;
            // Whole doubles under 9e15 in magnitude, which is below 2^53 where every integer is
            // exact, are sent as long. 2.5 and NaN fail the rint test and infinities fail the
            // bound, so they stay Double.
            return d == Math.rint(d) && Math.abs(d) < 9e15 ? (Object) (long) d : o;
        } else if (o == null || o instanceof ScriptFunction) {
            // Functions and empty values both become JSONObject.NULL.
            return JSONObject.NULL;
        }
        return o;
    }

    /**
     * Every JSON number becomes a double, null and JSONObject.NULL become an empty value, and any
     * other leaf becomes a string through toString.
     */
    private ScriptValue fromJson(Object o) throws JSONException {
        if (o instanceof JSONObject) {
            JSONObject json = (JSONObject) o;
            ScriptObject object = new ScriptObject(this);
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                object.setProperty(key, fromJson(json.get(key)));
            }
            return new ScriptValue(this, object);
        } else if (o instanceof JSONArray) {
            JSONArray json = (JSONArray) o;
            ScriptArray array = new ScriptArray(this);
            for (int i = 0; i < json.length(); i++) {
                array.add(fromJson(json.get(i)));
            }
            return new ScriptValue(this, array);
        } else if (o instanceof Number) {
            return new ScriptValue(this, ((Number) o).doubleValue());
        } else if (o instanceof Boolean) {
            return new ScriptValue(this, (boolean) (Boolean) o);
        } else if (o == null || o == JSONObject.NULL) {
            return new ScriptValue(this);
        }
        return new ScriptValue(this, o.toString());
    }

    private ScriptValue binary(String op, ScriptValue l, ScriptValue r) {
        // Concatenation wins when either side of + is a string: "a" + 1 concatenates, while 1 + 2
        // adds.
        if (op.equals("+") && (l.value instanceof StringBuilder || r.value instanceof StringBuilder)) {
            return new ScriptValue(this, str(l) + str(r));
        }
        // == and === behave the same and do no type conversion, so 1 == "1" and 1 == true are both
        // false.
        if (op.equals("==") || op.equals("===")) {
            return new ScriptValue(this, equal(l, r));
        } else if (op.equals("!=") || op.equals("!==")) {
            return new ScriptValue(this, !equal(l, r));
        }
        // Two strings compare by character code, so "10" < "9" is true. Mixed operands compare as
        // numbers, so "10" < 9 is false. A NaN on either side makes every comparison false.
        if (op.charAt(0) == '<' || op.charAt(0) == '>') {
            int cmp;
            if (l.value instanceof StringBuilder && r.value instanceof StringBuilder) {
                cmp = l.value.toString().compareTo(r.value.toString());
            } else {
                double x = number(l);
                double y = number(r);
                if (Double.isNaN(x) || Double.isNaN(y)) {
                    return new ScriptValue(this, false);
                }
                cmp = Double.compare(x, y);
            }
            return new ScriptValue(this, op.equals("<") ? cmp < 0 : op.equals("<=") ? cmp <= 0
                : op.equals(">") ? cmp > 0 : cmp >= 0);
        }
        // The remaining operators coerce both sides through number: "3" * "4" gives 12, and {} - 1
        // gives NaN.
        double x = number(l);
        double y = number(r);
        switch (op.charAt(0)) {
        case '+':
            return new ScriptValue(this, x + y);
        case '-':
            return new ScriptValue(this, x - y);
        case '*':
            return new ScriptValue(this, x * y);
        case '/':
            return new ScriptValue(this, x / y);
        // % is the only operator that reaches this branch, because LEVELS and the compound
        // assignments supply no other first characters.
        default:
            return new ScriptValue(this, x % y);
        }
    }

    /**
     * Empty values equal only each other, and strings compare by content. Numbers and Booleans use
     * equals, so NaN equals NaN and 0 differs from -0. Objects, arrays and functions compare by
     * identity.
     */
    private static boolean equal(ScriptValue l, ScriptValue r) {
        if (l.value == null || r.value == null) {
            return l.value == r.value;
        } else if (l.value instanceof StringBuilder && r.value instanceof StringBuilder) {
            return l.value.toString().equals(r.value.toString());
        } else if (l.value instanceof Double || l.value instanceof Boolean) {
            return l.value.equals(r.value);
        }
        return l.value == r.value;
    }

    private static String str(ScriptValue v) {
        return v.value == null ? "null" : v.toString();
    }

    /**
     * Booleans give 1 or 0 and empty values give 0. Strings are trimmed and parsed: an empty
     * string gives 0 and unparsable text gives NaN. Anything else gives NaN.
     */
    private static double number(ScriptValue v) {
        if (v.value instanceof Double) {
            return (Double) v.value;
        } else if (v.value instanceof Boolean) {
            return (Boolean) v.value ? 1 : 0;
        } else if (v.value == null) {
            return 0;
        } else if (v.value instanceof StringBuilder) {
            String s = v.value.toString().trim();
            try {
                return s.isEmpty() ? 0 : Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }
        return Double.NaN;
    }

    /**
     * false, 0, NaN, the empty string and empty values are false. Every object, array and function
     * is true, even an empty one.
     */
    private static boolean truth(ScriptValue v) {
        if (v.value instanceof Boolean) {
            return (Boolean) v.value;
        } else if (v.value instanceof Double) {
            double d = (Double) v.value;
            return d != 0 && !Double.isNaN(d);
        } else if (v.value instanceof StringBuilder) {
            return ((StringBuilder) v.value).length() > 0;
        }
        return v.value != null;
    }

    // Parsing: tokens first, then recursive descent. The end of the script is an empty token.

    private List<Token> tokenize(String s) throws ScriptException {
        // Scans left to right, skipping whitespace and both comment styles, and appends the empty
        // end token that the parser stops on.
        List<Token> list = new ArrayList<Token>();
        int i = 0;
        int n = s.length();
        while (i < n) {
            char c = s.charAt(i);
            int start = i;
            if (Character.isWhitespace(c)) {
                i++;
            } else if (s.startsWith("//", i)) {
                while (i < n && s.charAt(i) != '\n') {
                    i++;
                }
            } else if (s.startsWith("/*", i)) {
                // An unclosed block comment is an error, whereas a line comment may run to the end
                // of the script.
                i = s.indexOf("*/", i + 2);
                if (i < 0) {
                    throw new ScriptException(this, "unterminated comment");
                }
                i += 2;
            } else if (Character.isDigit(c) || (c == '.' && i + 1 < n && Character.isDigit(s.charAt(i + 1)))) {
                while (i < n && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '.')) {
                    i++;
                }
                list.add(new Token(false, s.substring(start, i)));
            } else if (Character.isJavaIdentifierStart(c)) {
                while (i < n && Character.isJavaIdentifierPart(s.charAt(i))) {
                    i++;
                }
                list.add(new Token(false, s.substring(start, i)));
            } else if (c == '"' || c == '\'') {
                StringBuilder sb = new StringBuilder();
                for (i++; i < n && s.charAt(i) != c; i++) {
                    char ch = s.charAt(i);
                    if (ch == '\\' && i + 1 < n) {
                        ch = s.charAt(++i);
                        if (ch == 'n') {
                            ch = '\n';
                        } else if (ch == 't') {
                            ch = '\t';
                        } else if (ch == 'r') {
                            ch = '\r';
                        } else if (ch == 'u' && i + 4 < n) {
                            ch = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                            i += 4;
                        }
                    }
                    sb.append(ch);
                }
                // Reaching the end of the script without the closing quote is an error.
                if (i >= n) {
                    throw new ScriptException(this, "unterminated string");
                }
                i++;
                list.add(new Token(true, sb.toString()));
            } else {
                // The first matching entry of PUNCTUATORS wins. Otherwise a single character is
                // taken, and only characters from the allowed set pass, so a lone & or | is
                // rejected.
                String punctuator = String.valueOf(c);
                for (String p : PUNCTUATORS) {
                    if (s.startsWith(p, i)) {
                        punctuator = p;
                        break;
                    }
                }
                if (punctuator.length() == 1 && "{}()[];,.?:+-*/%<>=!".indexOf(c) < 0) {
                    throw new ScriptException(this, "unexpected character " + c);
                }
                i += punctuator.length();
                list.add(new Token(false, punctuator));
            }
        }
        list.add(new Token(false, ""));
        return list;
    }

    private boolean is(String text) {
        return is(pos, text);
    }

    private boolean is(int at, String text) {
        Token t = tokens.get(at);
        return !t.string && t.text.equals(text);
    }

    private boolean accept(String text) {
        if (is(text)) {
            pos++;
            return true;
        }
        return false;
    }

    private void expect(String text) throws ScriptException {
        if (!accept(text)) {
            throw new ScriptException(this, "expected " + text + " at " + tokens.get(pos).text);
        }
    }

    /**
     * The token is consumed before it is checked, and any identifier-shaped text passes, keywords
     * included.
     */
    private String name() throws ScriptException {
        Token t = tokens.get(pos++);
        if (t.string || t.text.isEmpty() || !Character.isJavaIdentifierStart(t.text.charAt(0))) {
            throw new ScriptException(this, "expected a name at " + t.text);
        }
        return t.text;
    }

    /**
     * The leading keyword or brace picks the statement form, and anything else is an expression
     * statement. Semicolons are optional after var, return, break, continue and expressions.
     */
    private Node statement() throws ScriptException {
        if (accept("{")) {
            Node block = new Node(BLOCK);
            while (!accept("}")) {
                block.list.add(statement());
            }
            return block;
        } else if (accept("function")) {
            Node n = new Node(FUNCTION);
            n.text = name();
            n.value = function(n.text);
            return n;
        } else if (accept("var")) {
            Node n = varList();
            accept(";");
            return n;
        } else if (accept("if")) {
            Node n = new Node(IF);
            expect("(");
            n.a = expression();
            expect(")");
            n.b = statement();
            // Each if takes an else right after its own statement, so an else binds to the nearest
            // if.
            n.c = accept("else") ? statement() : null;
            return n;
        } else if (accept("while")) {
            Node n = new Node(WHILE);
            expect("(");
            n.a = expression();
            expect(")");
            n.b = statement();
            return n;
        } else if (accept("for")) {
            expect("(");
            // The header is first tried as for (name in ...). If that fails, pos is rewound to
            // save, so var is read again by varList.
            int save = pos;
            boolean declared = accept("var");
            // The token after the optional var must be a non-string, and the token after it must
            // be in.
            if (pos + 1 < tokens.size() && !tokens.get(pos).string && is(pos + 1, "in")) {
                Node n = new Node(FOR_IN);
                n.value = declared;
                n.a = new Node(NAME);
                n.a.text = name();
                expect("in");
                n.b = expression();
                expect(")");
                n.c = statement();
                return n;
            }
            pos = save;
            Node n = new Node(FOR);
            // The header parts go to d (init), a (condition) and c (update), as exec's loop case
            // expects; each may be empty, as in for (;;).
            n.d = is(";") ? null : accept("var") ? varList() : expression();
            expect(";");
            n.a = is(";") ? null : expression();
            expect(";");
            n.c = is(")") ? null : expression();
            expect(")");
            n.b = statement();
            return n;
        } else if (accept("return")) {
            Node n = new Node(RETURN_STATEMENT);
            // return ends without a value only before ; or }; otherwise the following expression
            // is taken, even from a later line.
            if (!is(";") && !is("}")) {
                n.a = expression();
            }
            accept(";");
            return n;
        } else if (accept("break")) {
            accept(";");
            return new Node(BREAK_STATEMENT);
        } else if (accept("continue")) {
            accept(";");
            return new Node(CONTINUE_STATEMENT);
        } else if (accept(";")) {
            // A lone semicolon parses as an empty block.
            return new Node(BLOCK);
        }
        Node n = expression();
        accept(";");
        return n;
    }

    /**
     * var a = 1, b; gives one VAR node with a NAME per declaration, holding the initializer in a
     * when present.
     */
    private Node varList() throws ScriptException {
        Node n = new Node(VAR);
        do {
            Node d = new Node(NAME);
            d.text = name();
            if (accept("=")) {
                d.a = expression();
            }
            n.list.add(d);
        } while (accept(","));
        return n;
    }

    /**
     * The body is kept as a BLOCK node, and nothing in it runs until the function is called.
     */
    private ScriptFunction function(String name) throws ScriptException {
        List<String> params = new ArrayList<String>();
        expect("(");
        if (!accept(")")) {
            do {
                params.add(name());
            } while (accept(","));
            expect(")");
        }
        expect("{");
        Node body = new Node(BLOCK);
        while (!accept("}")) {
            body.list.add(statement());
        }
        return new ScriptFunction(this, name, params, body);
    }

    /**
     * Assignment is checked after a full conditional and is right-associative, so a = b = 1 sets b
     * first. Only names, members and indexes may be assigned.
     */
    private Node expression() throws ScriptException {
        Node left = conditional();
        for (String op : new String[] {"=", "+=", "-=", "*=", "/=", "%="}) {
            if (is(op)) {
                if (left.type != NAME && left.type != MEMBER && left.type != INDEX) {
                    throw new ScriptException(this, "cannot assign to this expression");
                }
                pos++;
                Node n = new Node(ASSIGN);
                n.text = op;
                n.a = left;
                n.b = expression();
                return n;
            }
        }
        return left;
    }

    /**
     * Both branches are full expressions, so c ? x = 1 : y is accepted.
     */
    private Node conditional() throws ScriptException {
        Node n = logical(true);
        if (accept("?")) {
            Node c = new Node(COND);
            c.a = n;
            c.b = expression();
            expect(":");
            c.c = expression();
            return c;
        }
        return n;
    }

    /**
     * logical(true) parses || over operands from logical(false), which parses && over
     * binaryLevel(0). So a || b && c groups as a || (b && c), and both operators are
     * left-associative.
     */
    private Node logical(boolean or) throws ScriptException {
        Node left = or ? logical(false) : binaryLevel(0);
        while (accept(or ? "||" : "&&")) {
            Node n = new Node(or ? OR : AND);
            n.a = left;
            n.b = or ? logical(false) : binaryLevel(0);
            left = n;
        }
        return left;
    }

    /**
     * Each level parses the next tighter level, then loops over its own operators, which makes
     * them left-associative: 10 - 3 - 2 is (10 - 3) - 2 = 5.
     */
    private Node binaryLevel(int level) throws ScriptException {
        if (level == LEVELS.length) {
            return unary();
        }
        Node left = binaryLevel(level + 1);
        outer:
        while (true) {
            for (String op : LEVELS[level]) {
                // Tokens are already whole operators, so accept("<") never matches a <= token, and
                // the order within a level does not matter.
                if (accept(op)) {
                    Node n = new Node(BINARY);
                    n.text = op;
                    n.a = left;
                    n.b = binaryLevel(level + 1);
                    left = n;
                    continue outer;
                }
            }
            return left;
        }
    }

    /**
     * Prefix operators recurse into unary, so they apply to the whole postfix chain: -a.b negates
     * a.b, and !f() negates the call's result.
     */
    private Node unary() throws ScriptException {
        if (accept("!")) {
            Node n = new Node(NOT);
            n.a = unary();
            return n;
        } else if (accept("-")) {
            Node n = new Node(NEG);
            n.a = unary();
            return n;
        } else if (is("++") || is("--")) {
            Node n = new Node(INCDEC);
            n.text = tokens.get(pos++).text;
            // TRUE marks the prefix form, for which eval returns the updated value.
            n.value = Boolean.TRUE;
            n.a = unary();
            return n;
        }
        // Postfix operations chain left to right, each wrapping the node built so far in a, so
        // a.b[0](1) becomes CALL(INDEX(MEMBER(a, b), 0)).
        Node n = primary();
        while (true) {
            Node next;
            if (accept(".")) {
                next = new Node(MEMBER);
                next.text = name();
            } else if (accept("[")) {
                next = new Node(INDEX);
                next.b = expression();
                expect("]");
            } else if (accept("(")) {
                next = new Node(CALL);
                if (!accept(")")) {
                    do {
                        next.list.add(expression());
                    } while (accept(","));
                    expect(")");
                }
            } else if (is("++") || is("--")) {
                next = new Node(INCDEC);
                next.text = tokens.get(pos++).text;
                next.value = Boolean.FALSE;
            } else {
                return n;
            }
            next.a = n;
            n = next;
        }
    }

    private Node primary() throws ScriptException {
        Token t = tokens.get(pos++);
        if (t.string) {
            Node n = new Node(STRING);
            n.text = t.text;
            return n;
        } else if (t.text.isEmpty()) {
            throw new ScriptException(this, "unexpected end of script");
        } else if (Character.isDigit(t.text.charAt(0)) || t.text.charAt(0) == '.') {
            Node n = new Node(NUMBER);
            try {
                // 0x numbers are read as hexadecimal, and all others go to Double.parseDouble. So
                // 1e3 is accepted, while 1abc fails as a bad number.
                n.value = t.text.startsWith("0x") ? (double) Long.parseLong(t.text.substring(2), 16)
                    : Double.parseDouble(t.text);
            } catch (NumberFormatException e) {
                throw new ScriptException(this, "bad number " + t.text);
            }
            return n;
        } else if (t.text.equals("true") || t.text.equals("false")) {
            Node n = new Node(LITERAL);
            n.value = Boolean.valueOf(t.text);
            return n;
        } else if (t.text.equals("null") || t.text.equals("undefined")) {
            return new Node(LITERAL);
        } else if (t.text.equals("this")) {
            return new Node(THIS);
        } else if (t.text.equals("function")) {
            Node n = new Node(FUNCTION);
            // A function expression may omit its name; when ( follows directly, its ScriptFunction
            // is named anonymous.
            n.value = function(is("(") ? "anonymous" : name());
            return n;
        } else if (Character.isJavaIdentifierStart(t.text.charAt(0))) {
            Node n = new Node(NAME);
            n.text = t.text;
            return n;
        } else if (t.text.equals("(")) {
            Node n = expression();
            expect(")");
            return n;
        } else if (t.text.equals("[")) {
            Node n = new Node(ARRAY);
            // A trailing comma is allowed, as in [1, 2,].
            while (!accept("]")) {
                n.list.add(expression());
                if (!accept(",")) {
                    expect("]");
                    break;
                }
            }
            return n;
        } else if (t.text.equals("{")) {
            Node n = new Node(OBJECT);
            while (!accept("}")) {
                Node prop = new Node(STRING);
                // Any token's text is taken as the key, so {a: 1}, {"a": 1} and {1: 1} are all
                // accepted.
                prop.text = tokens.get(pos++).text;
                expect(":");
                prop.a = expression();
                n.list.add(prop);
                if (!accept(",")) {
                    expect("}");
                    break;
                }
            }
            return n;
        }
        throw new ScriptException(this, "unexpected " + t.text);
    }
}
