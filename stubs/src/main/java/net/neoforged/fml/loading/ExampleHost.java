// Stand-in for the game's start: boots the mods through GameHost, then plays one short scene and prints what happens.
package net.neoforged.fml.loading;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;

public final class ExampleHost {
    private ExampleHost() {}

    public static void main(String[] args) {
        GameHost host = GameHost.boot();
        var player = host.player;
        var level = host.level;
        System.out.println("Loaded mods: " + host.mods.stream().map(m -> m.getModId()).toList());
        Item penItem = BuiltInRegistries.ITEM.getValue(Identifier.parse("pennedin:animal_pen"));

        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(penItem));
        for (int i = 0; i < 2; i++) {
            Cow cow = EntityType.COW.create(level, EntitySpawnReason.NATURAL);
            cow.setPos(2 + i, 64, 1);
            level.addFreshEntity(cow);
            System.out.println("Right-click a cow with the pen: " + player.interactOn(cow, InteractionHand.MAIN_HAND));
        }
        printMessages(player.overlayMessages());

        BlockPos penPos = new BlockPos(0, 64, 3);
        System.out.println("Place the pen: " + ServerPlayerGameMode.useItemOn(player, InteractionHand.MAIN_HAND,
                BlockHitResult.on(penPos.below(), Direction.UP)) + " -> " + level.getBlockState(penPos));

        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.WHEAT, 2));
        System.out.println("Feed it two wheat: " + ServerPlayerGameMode.useItemOn(player, InteractionHand.MAIN_HAND,
                BlockHitResult.on(penPos, Direction.UP)) + ", wheat left: " + player.getItemInHand(InteractionHand.MAIN_HAND).getCount());

        host.tick(1200);
        System.out.println("A minute later, looking at the pen:");
        host.renderFrame(penPos, 0, 0).drawn().stream().filter(s -> s.startsWith("text")).forEach(s -> System.out.println("  " + s));

        BlockEntity saved = level.getBlockEntity(penPos);
        var tag = saved.saveWithoutMetadata(level.registryAccess());
        System.out.println("Saved pen: " + tag);

        ServerPlayerGameMode.destroyBlock(player, penPos);
        ItemStack dropped = level.getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(16), e -> true).get(0).getItem();
        List<Component> tooltip = new ArrayList<>();
        dropped.getItem().appendHoverText(dropped, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT, tooltip::add, TooltipFlag.NORMAL);
        System.out.println("Broken; the dropped " + dropped.getHoverName().getString() + " says:");
        printMessages(tooltip);

        level.setBlock(penPos, saved.getBlockState(), 3);
        level.getBlockEntity(penPos).loadWithComponents(net.minecraft.world.level.storage.TagValueInput.create(
                net.minecraft.util.ProblemReporter.DISCARDING, level.registryAccess(), tag));
        System.out.println("Reloaded pen saves the same data: " + tag.equals(level.getBlockEntity(penPos).saveWithoutMetadata(level.registryAccess())));
        System.out.println("World events: " + level.events().size() + ", last: " + level.events().get(level.events().size() - 1));
    }

    private static void printMessages(List<Component> messages) {
        messages.forEach(m -> System.out.println("  | " + m.getString()));
        messages.clear();
    }
}
