/*
 * Tests that pen data survives each way it leaves the server: the saved block entity tag, the
 * update tag sent to the client, and the item's NBT codec and network stream codec. filledPen
 * builds a hopper pen item with two sheep, 3 eggs and a 12-slot storage. The storage has 7 wheat
 * in slot 0 and a damaged Mending sword in slot 11. The tests place, save, sync or encode it, then
 * compare snapshots and stacks. The generic-pen test checks which animals' mob data the client
 * receives.
 */
package net.dorlalor.pennedin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.storage.TagValueInput;
import org.junit.jupiter.api.Test;
import net.dorlalor.pennedin.block.AnimalPenBlockEntity;
import net.dorlalor.pennedin.pen.PenAnimal;
import net.dorlalor.pennedin.pen.PenAnimalType;
import net.dorlalor.pennedin.pen.PenContents;
import net.dorlalor.pennedin.pen.PenStorage;

class SaveLoadTest {

    /**
     * Damage 40 and a Mending enchantment let the comparisons show that both survive a round trip.
     */
    private static ItemStack mendingSword() {
        ItemStack sword = new ItemStack(Items.IRON_SWORD);
        sword.setDamageValue(40);
        sword.enchant(BuiltInRegistries.ENCHANTMENT.getOrThrow(Enchantments.MENDING), 1);
        return sword;
    }

    private static ItemStack filledPen() {
        ItemStack pen = Scene.penItem(true);
        pen.set(ModRegistry.PEN_CONTENTS.get(), new PenContents(Optional.of(PenAnimalType.SHEEP), List.of(
                new PenAnimal(false, 0, 900, 14, true, "Dolly"), new PenAnimal(true, 3000, 0, 0, false)), 3));
        List<ItemStack> items = new ArrayList<>(java.util.Collections.nCopies(12, ItemStack.EMPTY));
        items.set(0, new ItemStack(Items.WHEAT, 7));
        items.set(11, mendingSword());
        // Of these storage values, the tests read 30 back as stored xp and 250 as stored milk.
        pen.set(ModRegistry.PEN_STORAGE.get(), new PenStorage(ItemContainerContents.fromItems(items), 4, 30, 1365, 250));
        return pen;
    }

    @Test
    void penSurvivesSaveLoadAndTheUpdateTag() {
        Scene scene = new Scene();
        scene.hold(filledPen());
        AnimalPenBlockEntity pen = scene.placePen();
        // The tag is saved right after placing so it can be compared with the reloaded entity
        // below.
        CompoundTag saved = pen.saveWithoutMetadata(scene.host.level.registryAccess());

        // The client copy reads the update tag: animals, xp and milk, not the inventory.
        AnimalPenBlockEntity client = scene.clientPen();
        assertEquals(pen.snapshot(), client.snapshot());
        assertEquals(30, client.storedXp());
        assertEquals(250, client.storedMilk());
        // The client copy's slot 0 stays empty even though the server's holds 7 wheat.
        assertTrue(client.inventory().getStackInSlot(0).isEmpty());

        scene.host.level.removeBlock(Scene.PEN, false);
        // Removing the block and setting it again with the same state, flags 3, gives a new block
        // entity to load the saved tag into.
        scene.host.level.setBlock(Scene.PEN, pen.getBlockState(), 3);
        AnimalPenBlockEntity loaded = scene.pen();
        loaded.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, RegistryAccess.EMPTY, saved));
        assertEquals(pen.snapshot(), loaded.snapshot());
        // Saving the loaded entity must give back exactly the same tag.
        assertEquals(saved, loaded.saveWithoutMetadata(RegistryAccess.EMPTY));
        assertTrue(ItemStack.matches(mendingSword(), loaded.inventory().getStackInSlot(11)));

    }

    @Test
    void genericPensSendMobDataForThreeAdultsAndThreeBabies() {
        Scene scene = new Scene();
        CompoundTag data = new CompoundTag();
        data.putInt("Strength", 4);
        List<PenAnimal> llamas = new ArrayList<>();
        // Eight llamas: indices 0 to 3 are adults and 4 to 7 are babies with timer 100, all with
        // the same Strength 4 data.
        for (int i = 0; i < 8; i++) llamas.add(new PenAnimal(i >= 4, i >= 4 ? 100 : 0, 0, 0, false, "", data));
        ItemStack item = scene.hold(Scene.penItem(false));
        item.set(ModRegistry.PEN_CONTENTS.get(), new PenContents(Optional.of(PenAnimalType.GENERIC), llamas, 0,
                Optional.of(Identifier.withDefaultNamespace("llama")), Optional.empty()));
        scene.placePen();
        List<PenAnimal> sent = scene.clientPen().animalsView();
        assertEquals(8, sent.size());
        // Only the first three adults and the first three babies reach the client with data, so
        // indices 3 and 7 arrive empty.
        assertEquals(List.of(true, true, true, false, true, true, true, false),
                sent.stream().map(a -> !a.data().isEmpty()).toList());
        // The server copy of the fourth adult still has its data.
        assertFalse(scene.pen().animalsView().get(3).data().isEmpty());
    }

    @Test
    void penItemSurvivesItsCodecAndStreamCodec() {
        // The scene is built only so the host boots before the codecs run.
        new Scene();
        ItemStack pen = filledPen();
        // NBT round trip: encode the stack, then parse the result.
        ItemStack viaNbt = ItemStack.CODEC.parse(NbtOps.INSTANCE, ItemStack.CODEC.encodeStart(NbtOps.INSTANCE, pen).getOrThrow()).getOrThrow();
        // Network round trip through a byte buffer with the stream codec.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(RegistryAccess.EMPTY);
        ItemStack.STREAM_CODEC.encode(buf, pen);
        ItemStack viaNetwork = ItemStack.STREAM_CODEC.decode(buf);
        for (ItemStack copy : List.of(viaNbt, viaNetwork)) {
            assertTrue(ItemStack.matches(pen, copy));
            assertEquals(pen.get(ModRegistry.PEN_CONTENTS.get()), copy.get(ModRegistry.PEN_CONTENTS.get()));
            List<ItemStack> stored = copy.get(ModRegistry.PEN_STORAGE.get()).items().stream();
            // Slot 0 keeps its 7 wheat, and slot 11 the sword with its damage and enchantment.
            assertEquals(7, stored.get(0).getCount());
            assertTrue(ItemStack.matches(mendingSword(), stored.get(11)));
        }
    }
}
