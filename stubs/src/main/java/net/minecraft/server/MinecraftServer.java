// Stand-in for Minecraft's MinecraftServer; not the game's code.
package net.minecraft.server;

import java.util.*;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import org.jetbrains.annotations.Nullable;

/** The server: an overworld and a nether, players, commands, console; ticks, stops and restarts. */
public class MinecraftServer {
    private static MinecraftServer current;
    private final long seed;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final List<Component> console = new ArrayList<>();
    private Commands commands;
    private boolean running;

    public MinecraftServer() { this(0L); }

    public MinecraftServer(long seed) { this(seed, Map.of()); }

    private MinecraftServer(long seed, Map<ResourceKey<Level>, Saved> saved) {
        this.seed = seed;
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER)) {
            Saved s = saved.get(key);
            long levelSeed = key == Level.OVERWORLD ? seed : seed + 1;
            levels.put(key, new ServerLevel(this, key, levelSeed, s == null ? Map.of() : s.data()));
        }
        saved.forEach((key, s) -> s.restore(levels.get(key)));
    }

    /** The last started server, or null. */
    @Nullable
    public static MinecraftServer current() { return current; }

    /** Creates the commands and posts RegisterCommandsEvent. */
    public MinecraftServer start() {
        commands = new Commands();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        running = true;
        current = this;
        return this;
    }

    public boolean isRunning() { return running; }

    /** One server tick: every level (event, tickers, time), then the open menus. */
    public void tick() {
        for (ServerLevel level : levels.values()) level.tick();
        standin.OpenMenu.tickAll();
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) tick();
    }

    /** Posts ServerStoppingEvent. */
    public void stop() {
        if (!running) return;
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        running = false;
        if (current == this) current = null;
    }

    /**
     * Stops, saves (SavedData, blocks, block entity tags, game time, biome temperature) and returns a new
     * started server that loaded them. Players and entities are not carried over.
     */
    public MinecraftServer restart() {
        stop();
        Map<ResourceKey<Level>, Saved> saved = new HashMap<>();
        for (Map.Entry<ResourceKey<Level>, ServerLevel> e : levels.entrySet()) {
            ServerLevel level = e.getValue();
            level.getDataStorage().save();
            Map<BlockPos, CompoundTag> tags = new LinkedHashMap<>();
            for (BlockEntity be : level.blockEntities()) tags.put(be.getBlockPos(), be.saveWithoutMetadata(registryAccess()));
            for (BlockEntity be : level.blockEntities()) be.onChunkUnloaded();
            saved.put(e.getKey(), new Saved(new HashMap<>(level.blocks()), tags, level.getGameTime(),
                    level.getBiomeTemperature(), level.getDataStorage().stored()));
        }
        return new MinecraftServer(seed, saved).start();
    }

    private record Saved(Map<BlockPos, BlockState> blocks, Map<BlockPos, CompoundTag> blockEntities, long gameTime,
                         float biomeTemperature, Map<String, CompoundTag> data) {
        void restore(ServerLevel level) {
            blocks.forEach(level::loadBlockState);
            blockEntities.forEach(level::loadBlockEntity);
            level.setGameTime(gameTime);
            level.setBiomeTemperature(biomeTemperature);
        }
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    @Nullable
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }

    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }

    public Commands getCommands() { return commands; }

    public List<ServerPlayer> getPlayers() { return Collections.unmodifiableList(players); }

    /** Host: a player standing on the block position (feet at its bottom centre), in the level. */
    public ServerPlayer addPlayer(String name, ServerLevel level, BlockPos at) {
        ServerPlayer player = new ServerPlayer(this, level, name);
        player.setPos(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
        level.addFreshEntity(player);
        players.add(player);
        return player;
    }

    /** The console's source: permission 4, in the overworld; its answers go to consoleMessages(). */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, overworld(), null, 4, console::add);
    }

    public int runCommand(String command) {
        return commands.performPrefixedCommand(createCommandSourceStack(), command);
    }

    public List<Component> consoleMessages() { return console; }
}
