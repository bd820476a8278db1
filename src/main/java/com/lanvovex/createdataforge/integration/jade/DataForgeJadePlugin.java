/*
 * Registers one shared provider instance with Jade in two roles. On the common side it is a server
 * data provider for the five machine block entity classes, and on the client it is a block
 * component provider for the matching five block classes. Jade then fills server data through
 * appendServerData and draws tooltip lines through appendTooltip, both on the same object.
 */
package com.lanvovex.createdataforge.integration.jade;

import com.lanvovex.createdataforge.block.CoolingFanBlock;
import com.lanvovex.createdataforge.block.HashControllerBlock;
import com.lanvovex.createdataforge.block.KineticDataDynamoBlock;
import com.lanvovex.createdataforge.block.MarketTerminalBlock;
import com.lanvovex.createdataforge.block.ServerRackBlock;
import com.lanvovex.createdataforge.blockentity.CoolingFanBlockEntity;
import com.lanvovex.createdataforge.blockentity.HashControllerBlockEntity;
import com.lanvovex.createdataforge.blockentity.KineticDataDynamoBlockEntity;
import com.lanvovex.createdataforge.blockentity.MarketTerminalBlockEntity;
import com.lanvovex.createdataforge.blockentity.ServerRackBlockEntity;

import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;

/** Registers the Jade provider via {@code @WailaPlugin}. */
@WailaPlugin("createdataforge")
public class DataForgeJadePlugin implements IWailaPlugin {

    /**
     * A single instance serves both registrations, so the data written on the server and the
     * tooltip read on the client use the same UID and key names.
     */
    private static final DataForgeJadeProvider PROVIDER = new DataForgeJadeProvider();

    @Override
    public void register(IWailaCommonRegistration registration) {
        // Server registration is keyed on block entity classes; the provider's instanceof chain
        // must handle each class listed here, or nothing is written for it.
        registration.registerBlockDataProvider(PROVIDER, ServerRackBlockEntity.class);
        registration.registerBlockDataProvider(PROVIDER, HashControllerBlockEntity.class);
        registration.registerBlockDataProvider(PROVIDER, MarketTerminalBlockEntity.class);
        registration.registerBlockDataProvider(PROVIDER, KineticDataDynamoBlockEntity.class);
        registration.registerBlockDataProvider(PROVIDER, CoolingFanBlockEntity.class);
    }

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        // Client registration is keyed on block classes; if a block's entity were not registered
        // above, its server data would hold none of the checked keys and no lines would appear.
        registration.registerBlockComponent(PROVIDER, ServerRackBlock.class);
        registration.registerBlockComponent(PROVIDER, HashControllerBlock.class);
        registration.registerBlockComponent(PROVIDER, MarketTerminalBlock.class);
        registration.registerBlockComponent(PROVIDER, KineticDataDynamoBlock.class);
        registration.registerBlockComponent(PROVIDER, CoolingFanBlock.class);
    }
}
