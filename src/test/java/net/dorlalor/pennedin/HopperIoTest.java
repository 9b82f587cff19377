/*
 * Exercises the hopper pen's automation: outputs pushed into a block below, and the per-side item
 * and fluid handlers looked up as NeoForge block capabilities at the pen's position. Item and
 * fluid moves run in root transactions that are committed, so each helper returns the amount
 * actually moved and the pen's state has changed before the next check. A side's output mode is
 * cycled on the block entity to switch what its handler offers.
 */
package net.dorlalor.pennedin;

import static net.dorlalor.pennedin.Scene.adult;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import org.junit.jupiter.api.Test;
import net.dorlalor.pennedin.block.AnimalPenBlockEntity;
import net.dorlalor.pennedin.pen.OutputMode;
import net.dorlalor.pennedin.pen.PenAnimalType;
import net.dorlalor.pennedin.pen.PenSide;

class HopperIoTest {
    private final Scene scene = new Scene();

    /**
     * A null result means the face exposes no handler.
     */
    private ResourceHandler<ItemResource> items(Direction side) {
        return scene.host.level.getCapability(Capabilities.Item.BLOCK, Scene.PEN, side);
    }

    private ResourceHandler<FluidResource> fluids(Direction side) {
        return scene.host.level.getCapability(Capabilities.Fluid.BLOCK, Scene.PEN, side);
    }

    /**
     * Offers the whole stack in one committed root transaction and returns how many items were
     * accepted.
     */
    private static int insert(ResourceHandler<ItemResource> h, ItemStack stack) {
        try (Transaction tx = Transaction.openRoot()) {
            int n = h.insert(ItemResource.of(stack), stack.getCount(), tx);
            tx.commit();
            return n;
        }
    }

    /**
     * Pulls from one index of the handler in a committed transaction, so the pen changes, and
     * returns the amount taken.
     */
    private static <T extends net.neoforged.neoforge.transfer.Resource> int extract(ResourceHandler<T> h, int index, T what, int amount) {
        try (Transaction tx = Transaction.openRoot()) {
            int n = h.extract(index, what, amount, tx);
            tx.commit();
            return n;
        }
    }

    @Test
    void outputsArePushedIntoAChestBelowEightASecond() {
        AnimalPenBlockEntity pen = scene.placePen(true, PenAnimalType.COW, 0, adult(0));
        // A chest goes under the pen; flag 3 both sends block updates and notifies clients.
        scene.host.level.setBlock(Scene.PEN.below(), Blocks.CHEST.defaultBlockState(), 3);
        pen.inventory().setStackInSlot(2, new ItemStack(Items.BEEF, 12));
        scene.host.tick(20);
        var chest = (ChestBlock.Entity) scene.host.level.getBlockEntity(Scene.PEN.below());
        // Of the 12 beef in output slot 2, 8 reach the chest's first slot in 20 ticks and 4 stay
        // in the pen.
        assertEquals(8, chest.items.getAmountAsInt(0));
        assertEquals(4, pen.inventory().getStackInSlot(2).getCount());
    }

    @Test
    void sideItemHandlersFillInputsAndEmptyOutputsOnlyOnItemsSides() {
        AnimalPenBlockEntity pen = scene.placePen(true, PenAnimalType.COW, 0, adult(0));
        pen.inventory().setStackInSlot(2, new ItemStack(Items.BEEF, 5));
        // In this scene the pen's front is the NORTH face.
        ResourceHandler<ItemResource> front = items(Direction.NORTH);
        assertEquals(3, insert(front, new ItemStack(Items.WHEAT, 3)));
        assertEquals(1, insert(front, new ItemStack(Items.BUCKET)));
        assertEquals(1, insert(front, new ItemStack(Items.IRON_SWORD)));
        // Wheat, a bucket and a sword each find a slot, but a carrot is refused.
        assertEquals(0, insert(front, new ItemStack(Items.CARROT)));
        assertEquals(3, pen.inventory().getStackInSlot(AnimalPenBlockEntity.SLOT_FOOD).getCount());
        assertEquals(1, pen.inventory().getStackInSlot(AnimalPenBlockEntity.SLOT_SWORD).getCount());
        // Nothing comes back out of the food slot, while 2 of the 5 beef leave output slot 2.
        assertEquals(0, extract(front, AnimalPenBlockEntity.SLOT_FOOD, ItemResource.of(new ItemStack(Items.WHEAT)), 3));
        assertEquals(2, extract(front, 2, ItemResource.of(new ItemStack(Items.BEEF)), 2));

        pen.cycleOutput(PenSide.FRONT);    // items -> milk: insert only
        assertEquals(OutputMode.MILK, pen.output(PenSide.FRONT));
        // Once the front is a milk side, its item handler still accepts wheat but gives up no
        // beef.
        assertEquals(0, extract(items(Direction.NORTH), 2, ItemResource.of(new ItemStack(Items.BEEF)), 2));
        assertEquals(1, insert(items(Direction.NORTH), new ItemStack(Items.WHEAT)));
    }

    @Test
    void aMilkSideFillsOverTimeAndDrainsByWholeUnits() {
        AnimalPenBlockEntity pen = scene.placePen(true, PenAnimalType.COW, 0, adult(0));
        // The back, the SOUTH face, offers no fluid handler until it is cycled to milk.
        assertNull(fluids(Direction.SOUTH));
        pen.cycleOutput(PenSide.BACK);
        scene.host.tick(60);
        assertEquals(10, pen.storedMilk());    // one adult: 3, 3, then 4 mb
        scene.host.tick(20 * 1200);    // a bucket per adult every 300 seconds, up to four buckets
        // The tank fills to MILK_CAPACITY; taking 1500 mb leaves 2500, so the capacity is 4000.
        assertEquals(AnimalPenBlockEntity.MILK_CAPACITY, pen.storedMilk());
        ResourceHandler<FluidResource> tank = fluids(Direction.SOUTH);
        assertEquals(1500, extract(tank, 0, FluidResource.of(NeoForgeMod.MILK.get()), 1500));
        assertEquals(2500, pen.storedMilk());
        // Water is refused; only milk drains.
        assertEquals(0, extract(tank, 0, FluidResource.of(net.minecraft.world.level.material.Fluids.WATER), 100));
    }

    @Test
    void anXpSideDrainsStoredXpAsTheExperienceFluid() {
        Identifier id = Identifier.fromNamespaceAndPath("testmod", "experience");
        // A test fluid with this id is registered once, and data is reloaded before the pen is
        // placed.
        if (!BuiltInRegistries.FLUID.containsKey(id)) BuiltInRegistries.FLUID.register(id, new Fluid(true));
        scene.host.reloadData();
        AnimalPenBlockEntity pen = scene.placePen(true, PenAnimalType.PIG, 0, adult(0));
        pen.addXp(10);
        pen.cycleOutput(PenSide.TOP);
        pen.cycleOutput(PenSide.TOP);    // items -> milk -> xp
        // Only the cycled top face exposes the XP fluid; the bottom gives null.
        assertNull(fluids(Direction.DOWN));
        ResourceHandler<FluidResource> xp = fluids(Direction.UP);
        // 10 stored XP shows as 200 units, 20 per point; asking for 50 takes 40, two whole points,
        // leaving 8.
        assertEquals(200, xp.getAmountAsLong(0));
        assertEquals(40, extract(xp, 0, FluidResource.of(BuiltInRegistries.FLUID.getValue(id)), 50));
        assertEquals(8, pen.storedXp());
    }

    @Test
    void aPlainPenExposesNoHandlers() {
        scene.placePen(false, PenAnimalType.COW, 0, adult(0));
        // The plain pen answers null for items and fluids on all six faces.
        for (Direction d : Direction.values()) {
            assertNull(items(d));
            assertNull(fluids(d));
        }
    }
}
