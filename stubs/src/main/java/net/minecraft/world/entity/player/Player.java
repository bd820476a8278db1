// Stand-in for Minecraft's Player; not the game's code.
package net.minecraft.world.entity.player;

import java.util.*;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

/** A player with an inventory, hands, a game mode flag and the messages sent to it. */
public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final String name;
    private final List<Component> messages = new ArrayList<>();
    private boolean creative;
    /** The open menu (null when none is open). */
    public AbstractContainerMenu containerMenu;

    public Player(Level level, String name) {
        super(level, 0.6F, 1.8F);
        this.name = name;
    }

    public Inventory getInventory() { return inventory; }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.setItem(inventory.selected, stack);
        else inventory.offhand.set(0, stack);
    }

    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }

    public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }

    /**
     * Always false, as nothing here sets the flag; the game reads the player's game mode.
     */
    public boolean isCreative() { return creative; }

    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }

    /**
     * Always false here; the game's server player checks its operator permission level.
     */
    public boolean hasPermissions(int level) { return false; }

    @Override
    public float getEyeHeight() { return 1.62F; }

    @Override
    public Component getName() { return Component.literal(name); }

    @Override
    public void sendSystemMessage(Component message) { messages.add(message); }

    /** Host: every message this player was sent, oldest first. */
    public List<Component> messages() { return messages; }

    public OptionalInt openMenu(@Nullable MenuProvider provider) { return openMenu(provider, buf -> {}); }

    public OptionalInt openMenu(@Nullable MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (provider == null) return OptionalInt.empty();
        return standin.OpenMenu.open(this, provider, extraData);
    }

    public OptionalInt openMenu(@Nullable MenuProvider provider, BlockPos pos) {
        return openMenu(provider, buf -> buf.writeBlockPos(pos));
    }

    /** Throws the stack out at eye height; the item entity joins the level. */
    @Nullable
    public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
        if (stack.isEmpty()) return null;
        // throwRandomly is ignored and no velocity is set; the game throws the entity forward or
        // in a random direction.
        ItemEntity entity = new ItemEntity(level(), getX(), getEyePosition().y - 0.3, getZ(), stack);
        entity.setPickUpDelay(40);
        level().addFreshEntity(entity);
        return entity;
    }
}
