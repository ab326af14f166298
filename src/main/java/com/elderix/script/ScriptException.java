package com.elderix.script;

/**
 * Exception thrown by the scripting engine.
 */
final class ScriptException extends Exception {
    /** Reference to the current context. */
    final ScriptContext context;

    /**
     * Constructor. Creates a new exception.
     *
     * @param context The current context.
     * @param message The exception message.
     */
    ScriptException(ScriptContext context, String message) {
        super(message);
        // Keeps the context the error was raised in.
        this.context = context;
    }
}
