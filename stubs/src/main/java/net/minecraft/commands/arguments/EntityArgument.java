// Stand-in for Minecraft's EntityArgument; not the game's code.
package net.minecraft.commands.arguments;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/** Player targets: @a, @p, @s, @r or a player name, resolved among the server's players. */
public final class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    private EntityArgument() {}

    public static EntityArgument players() { return new EntityArgument(); }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        return ctx.getArgument(name, Selector.class).find(ctx.getSource());
    }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String token = reader.readUnquotedString();
        if (token.startsWith("@")) {
            char kind = token.length() == 2 ? token.charAt(1) : '?';
            reader.setCursor(start);
            if (kind == 'e') throw CommandSyntaxException.at("Only players may be affected by this command, but the provided selector includes entities", reader);
            if ("aprs".indexOf(kind) < 0) throw CommandSyntaxException.at("Unknown selector type '" + token + "'", reader);
            reader.setCursor(start + 2);
            return new Selector(kind, null);
        }
        // The game's argument also accepts a UUID here; this stub treats any other token as a
        // player name.
        if (token.isEmpty()) throw CommandSyntaxException.at("Invalid name or UUID", reader);
        return new Selector('n', token);
    }

    public record Selector(char kind, String name) {
        public List<ServerPlayer> find(CommandSourceStack source) throws CommandSyntaxException {
            List<ServerPlayer> all = new ArrayList<>(source.getServer().getPlayers());
            List<ServerPlayer> found = new ArrayList<>();
            switch (kind) {
                case 'a' -> found.addAll(all);
                case 's' -> { if (source.getEntity() instanceof ServerPlayer p) found.add(p); }
                case 'n' -> all.stream().filter(p -> p.getName().getString().equalsIgnoreCase(name)).findFirst().ifPresent(found::add);
                case 'r' -> { if (!all.isEmpty()) found.add(all.get(source.getLevel().getRandom().nextInt(all.size()))); }
                default -> { // 'p': nearest player in the source's level
                    // With no player source the distance is measured from the origin; the game
                    // uses the source's own position, such as a command block's, or the world
                    // spawn for the console.
                    double x = 0, y = 0, z = 0;
                    if (source.getEntity() instanceof Player p) { x = p.getX(); y = p.getY(); z = p.getZ(); }
                    final double fx = x, fy = y, fz = z;
                    all.stream().filter(p -> p.level() == source.getLevel())
                            .min(Comparator.comparingDouble(p -> p.distanceToSqr(fx, fy, fz))).ifPresent(found::add);
                }
            }
            if (found.isEmpty()) throw new CommandSyntaxException("No player was found");
            return found;
        }
    }
}
