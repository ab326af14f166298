package com.elderix.script;

import java.util.ArrayList;
import java.util.List;

/**
 * A function value: either written in the script (params and body) or one of the built-in
 * array and object methods, whose paramCount is the method id that ScriptArray and ScriptObject
 * dispatch on.
 */
final class ScriptFunction {
    final ScriptContext context;
    final String name;
    final List<String> params;
    final int paramCount;
    final ScriptContext.Node body;

    /** A script function. */
    ScriptFunction(ScriptContext context, String name, List<String> params, ScriptContext.Node body) {
        this.context = context;
        this.name = name;
        this.params = params;
        this.paramCount = params.size();
        this.body = body;
    }

    /** A built-in method; its arguments are bound to the given parameter names. */
    ScriptFunction(ScriptContext context, String name, int methodId, String... params) {
        this.context = context;
        this.name = name;
        this.params = new ArrayList<String>();
        for (String param : params) {
            this.params.add(param);
        }
        this.paramCount = methodId;
        this.body = null;
    }

    /**
     * Runs the body in the context's current scope chain, where the caller has bound the
     * parameters. A function that ends without return gives an undefined value.
     */
    final ScriptValue call() throws ScriptException {
        return context.run(body);
    }

    /** Written as null when an object holding a function is turned into JSON. */
    @Override
    public String toString() {
        return "null";
    }
}
