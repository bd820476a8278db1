// Stand-in for brigadier's ArgumentBuilder; not brigadier's code.
package com.mojang.brigadier.builder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<CommandNode<S>> arguments = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = s -> true;

    protected abstract T getThis();

    /**
     * Unlike brigadier's builder, this stub has no redirect or fork, so then never throws
     * IllegalStateException for a redirected node.
     */
    public T then(ArgumentBuilder<S, ?> argument) { arguments.add(argument.build()); return getThis(); }

    public T then(CommandNode<S> node) { arguments.add(node); return getThis(); }

    public T executes(Command<S> command) { this.command = command; return getThis(); }

    public T requires(Predicate<S> requirement) { this.requirement = requirement; return getThis(); }

    public Command<S> getCommand() { return command; }

    public abstract CommandNode<S> build();

    protected CommandNode<S> build(String name, com.mojang.brigadier.arguments.ArgumentType<?> type) {
        CommandNode<S> node = new CommandNode<>(name, type, requirement, command);
        arguments.forEach(node::addChild);
        return node;
    }
}
