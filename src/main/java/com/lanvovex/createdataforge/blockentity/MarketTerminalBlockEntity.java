/*
 * Sells mining currency placed in the input slot for data credit items in the output slot.
 * Datacoins sell at the shared market price and other currencies at a fixed base value. Each
 * server tick with the market enabled advances the level-wide MarketSavedData, caches the current
 * price and trend for status lines and the menu, and converts as many coins as the output has room
 * for. Datacoin sales are recorded back into the market state. Players add coins through
 * depositCoins or the menu, and cached values are pushed to clients once every 20 ticks.
 */
package com.lanvovex.createdataforge.blockentity;

import com.lanvovex.createdataforge.config.DataForgeServerConfig;
import com.lanvovex.createdataforge.gameplay.market.MarketSavedData;
import com.lanvovex.createdataforge.gameplay.market.MarketState;
import com.lanvovex.createdataforge.gameplay.market.MarketTrend;
import com.lanvovex.createdataforge.gameplay.mining.CurrencyItems;
import com.lanvovex.createdataforge.gameplay.mining.MiningCurrency;
import com.lanvovex.createdataforge.integration.economy.EconomyManager;
import com.lanvovex.createdataforge.menu.MarketTerminalMenu;
import com.lanvovex.createdataforge.registry.DFItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public class MarketTerminalBlockEntity extends DFBlockEntity
        implements ServerTickable, StatusProvider, DroppableInventory,
        MenuProvider {

    public static final int SLOT_INPUT = 0;
    public static final int SLOT_OUTPUT = 1;
    /**
     * The room left under this limit bounds how many credits a single sale may pay.
     */
    private static final int CREDIT_STACK_LIMIT = 64;
    private static final int SYNC_INTERVAL = 20;

    // Input slot accepts only mining currency, output slot only data credits.
    private final ItemStackHandler inventory = new TerminalInventory();

    private double cachedPrice;
    private MarketTrend cachedTrend = MarketTrend.STABLE;
    private int syncTimer;

    public MarketTerminalBlockEntity(BlockEntityType<?> type, BlockPos pos,
                                     BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void tickServer() {
        // Without a server level, or with the market disabled, the tick does nothing, so the
        // cached price and trend keep their last values.
        if (!(level instanceof ServerLevel server)
            || !DataForgeServerConfig.ENABLE_MARKET.get()) {
            return;
        }

        MarketSavedData data = MarketSavedData.get(server);
        // The market is ticked before the price is read, so selling uses the price after this
        // tick's market update.
        data.tick(server);
        MarketState market = data.market();
        cachedPrice = market.getPrice();
        cachedTrend = market.getTrend();

        autoSell(data);

        syncTimer++;
        if (syncTimer >= SYNC_INTERVAL) {
            syncTimer = 0;
            sync();
        }
    }

    private void autoSell(MarketSavedData data) {
        ItemStack input = inventory.getStackInSlot(SLOT_INPUT);
        MiningCurrency currency = CurrencyItems.currencyFor(input.getItem());
        // currencyFor decides what is sellable. An empty slot or any other item stops the sale.
        if (currency == null || input.isEmpty()) {
            return;
        }

        // Datacoins follow the live market price, and every other currency sells at its fixed base
        // value. A price of zero or less halts selling, which also keeps the division below from
        // using zero.
        double price = currency == MiningCurrency.DATACOIN
            ? data.market().getPrice()
            : currency.getBaseValue();
        if (price <= 0.0D) {
            return;
        }

        ItemStack output = inventory.getStackInSlot(SLOT_OUTPUT);
        int outputCount = output.isEmpty() ? 0 : output.getCount();
        int freeSpace = CREDIT_STACK_LIMIT - outputCount;
        if (freeSpace <= 0) {
            return;
        }

        // Only sell as many coins as the output slot has room to pay for.
        int maxCoinsByRoom = (int) Math.floor(freeSpace / price);
        // With price 3.5, 10 credits already in the output and 20 coins in the input, free space
        // is 54 and there is room for floor(54 / 3.5) = 15 coins, so 15 are sold. A price above
        // the free space gives zero coins, and selling waits until credits are taken out.
        int coinsToSell = Math.min(input.getCount(), maxCoinsByRoom);
        if (coinsToSell <= 0) {
            return;
        }

        // The rounded total is clamped to the free space. In the example above, round(52.5) = 53,
        // which fits under 54.
        long credits = Math.min(freeSpace,
            Math.round(price * coinsToSell));
        if (credits <= 0L) {
            return;
        }

        // The credit stack comes from the active economy backend. If it comes back empty, the
        // coins are kept.
        ItemStack reward = EconomyManager.economy().createCurrencyStack(credits);
        if (reward.isEmpty()) {
            return;
        }

        // Coins are taken only once a non-empty reward exists, so a failed reward costs the player
        // nothing.
        input.shrink(coinsToSell);
        inventory.insertItem(SLOT_OUTPUT, reward, false);

        if (currency == MiningCurrency.DATACOIN) {
            // Only datacoin sales are reported to the market state; other currencies leave it
            // untouched. setDirty then marks the saved data for writing.
            data.market().recordSale(coinsToSell);
        }

        data.setDirty();
    }

    /**
     * Returns how many items went into the input slot and removes exactly that many from the held
     * stack. For example, holding 40 coins with 50 of the same already inside and a 64 limit, 14
     * are accepted and 26 stay in hand. A copy is inserted so the handler never holds the player's
     * stack object. Non-currency items return 0 and are left untouched.
     */
    public int depositCoins(ItemStack held) {
        if (CurrencyItems.currencyFor(held.getItem()) == null) {
            return 0;
        }

        int before = held.getCount();
        ItemStack remainder = inventory.insertItem(SLOT_INPUT, held.copy(),
            false);
        int accepted = before - remainder.getCount();
        held.shrink(accepted);

        if (accepted > 0) {
            setChanged();
        }
        return accepted;
    }

    public ItemStackHandler getInventory() {
        return inventory;
    }

    public double getCachedPrice() {
        return cachedPrice;
    }

    /**
     * Price as an int that keeps one decimal, so 3.47 becomes 35, for places that carry only whole
     * numbers.
     */
    public int getPriceTimesTen() {
        return (int) Math.round(cachedPrice * 10.0D);
    }

    public int getTrendOrdinal() {
        // Ordinal of the MarketTrend enum, so its meaning shifts if the enum's constants are
        // reordered.
        return cachedTrend.ordinal();
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.createdataforge.market_terminal");
    }

    @Override
    @Nullable
    public AbstractContainerMenu createMenu(int id, Inventory playerInventory,
                                            Player player) {
        return new MarketTerminalMenu(id, playerInventory, this);
    }

    @Override
    public List<Component> statusLines() {
        List<Component> lines = new ArrayList<>();
        lines.add(Component
            .translatable("createdataforge.machine.market_terminal")
            .withStyle(ChatFormatting.AQUA));
        lines.add(Component.translatable("createdataforge.tooltip.price",
            String.format("%.1f", cachedPrice)));
        lines.add(Component.translatable("createdataforge.tooltip.trend",
            Component.literal(cachedTrend.getArrow() + " ")
                .append(Component.translatable(cachedTrend.translationKey()))
                .withStyle(cachedTrend.getColour())));
        return lines;
    }

    @Override
    public void dropContents(Level level, BlockPos pos) {
        // Copies the handler's stacks into a plain container because Containers.dropContents
        // spawns drops from a Container.
        SimpleContainer container = new SimpleContainer(inventory.getSlots());
        for (int i = 0; i < inventory.getSlots(); i++) {
            container.setItem(i, inventory.getStackInSlot(i));
        }
        Containers.dropContents(level, pos, container);
    }

    @Override
    protected void saveData(CompoundTag tag, HolderLookup.Provider registries) {
        tag.put("Inventory", inventory.serializeNBT(registries));
        // The price is persisted so status lines show a value before the first tick after loading.
        // The trend is not saved and starts as STABLE.
        tag.putDouble("CachedPrice", cachedPrice);
    }

    @Override
    protected void loadData(CompoundTag tag, HolderLookup.Provider registries) {
        if (tag.contains("Inventory")) {
            inventory.deserializeNBT(registries,
                tag.getCompound("Inventory"));
        }
        // A missing key reads as 0.0.
        cachedPrice = tag.getDouble("CachedPrice");
    }

    private static class TerminalInventory extends ItemStackHandler {
        TerminalInventory() {
            super(2);
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // The slot constants serve as case labels, and any other index rejects every item.
            // ItemStackHandler applies this check on insertion, including autoSell's credit
            // insertion.
            return switch (slot) {
                case SLOT_INPUT -> CurrencyItems.currencyFor(stack.getItem())
                    != null;
                case SLOT_OUTPUT -> stack.is(DFItems.DATA_CREDIT.get());
                default -> false;
            };
        }
    }
}
