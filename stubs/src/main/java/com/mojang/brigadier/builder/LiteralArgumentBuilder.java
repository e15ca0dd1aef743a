// Stand-in for Brigadier's LiteralArgumentBuilder, written for this project; not the real class.
// The stand-in has literal nodes only, and a built node is the builder itself.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public class LiteralArgumentBuilder<S> {
    private final String literal;
    private final Map<String, LiteralArgumentBuilder<S>> children = new LinkedHashMap<>();
    private Predicate<S> requirement = s -> true;
    private Command<S> command;

    protected LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    public LiteralArgumentBuilder<S> then(LiteralArgumentBuilder<S> child) {
        // A second child with the same literal replaces the first here, where Brigadier merges the
        // two nodes.
        children.put(child.literal, child);
        return this;
    }

    public LiteralArgumentBuilder<S> requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return this;
    }

    public LiteralArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    public String getLiteral() {
        return literal;
    }

    public Map<String, LiteralArgumentBuilder<S>> getChildren() {
        return children;
    }

    public Predicate<S> getRequirement() {
        return requirement;
    }

    public Command<S> getCommand() {
        return command;
    }
}
