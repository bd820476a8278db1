package com.lanvovex.createdataforge;

import com.lanvovex.createdataforge.config.DataForgeClientConfig;
import com.lanvovex.createdataforge.config.DataForgeServerConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import standin.Host;

/**
 * Base of the tests: the host loads the mod once per JVM, and each test gets a fresh server with
 * default configs and one player standing at the origin.
 */
public abstract class HostTest {
    protected MinecraftServer server;
    protected ServerLevel level;
    protected ServerPlayer player;

    @BeforeAll
    static void loadMod() {
        Host.loadMod(CreateDataForge.class);
    }

    @BeforeEach
    void startServer() {
        DataForgeServerConfig.SPEC.resetToDefaults();
        DataForgeClientConfig.SPEC.resetToDefaults();
        server = Host.startServer();
        level = server.overworld();
        player = server.addPlayer("Dev", level, BlockPos.ZERO);
    }

    @AfterEach
    void stopServer() {
        server.stop();
    }
}
