// Stand-in for brigadier's CommandDispatcher; not brigadier's code.
package com.mojang.brigadier;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

/** Holds the command tree; parses a command line word by word and runs the command it reaches. */
public class CommandDispatcher<S> {
    public static final String UNKNOWN_COMMAND = "Unknown or incomplete command, see below for error";
    public static final String UNKNOWN_ARGUMENT = "Incorrect argument for command";
    public static final String EXPECTED_SEPARATOR = "Expected whitespace to end one argument, but found trailing data";

    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        return root.addChild(command.build());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> args = new LinkedHashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ') throw CommandSyntaxException.at(EXPECTED_SEPARATOR, reader);
                reader.skip();
            }
            int start = reader.getCursor();
            CommandNode<S> next = null;
            CommandSyntaxException argError = null;
            String word = reader.readUnquotedString();
            CommandNode<S> literal = node.getChild(word);
            if (literal != null && literal.isLiteral() && literal.canUse(source)) {
                next = literal;
            } else {
                // Unlike brigadier, which parses every matching branch and keeps the best one,
                // this stub commits to the first argument child that parses and never backtracks
                // if later words fail.
                for (CommandNode<S> child : node.getChildren()) {
                    if (child.isLiteral() || !child.canUse(source)) continue;
                    reader.setCursor(start);
                    try {
                        Object value = child.getType().parse(reader);
                        if (reader.canRead() && reader.peek() != ' ') throw CommandSyntaxException.at(EXPECTED_SEPARATOR, reader);
                        args.put(child.getName(), value);
                        next = child;
                        break;
                    } catch (CommandSyntaxException e) {
                        if (argError == null) argError = e;
                    }
                }
            }
            if (next == null) {
                if (argError != null) throw argError;
                reader.setCursor(node == root ? start : start - 1);
                throw CommandSyntaxException.at(node == root ? UNKNOWN_COMMAND : UNKNOWN_ARGUMENT, reader);
            }
            node = next;
        }
        if (node.getCommand() == null) throw CommandSyntaxException.at(UNKNOWN_COMMAND, reader);
        return node.getCommand().run(new CommandContext<>(source, input, args));
    }
}
