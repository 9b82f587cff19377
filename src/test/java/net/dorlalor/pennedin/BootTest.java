/*
 * Boots the mod through a fresh Scene and checks what startup leaves behind: registry ids for
 * items, blocks, the block entity, menu, data component and recipe serializer, both pen items in
 * two creative tabs, loaded server and client configs, and the client renderer, screen, item
 * property and GUI layer. It then places a hopper pen and a plain pen in turn at the same position
 * to show that only the first exposes an item handler.
 */
package net.dorlalor.pennedin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import org.junit.jupiter.api.Test;

class BootTest {

    @Test
    void bootRegistersEntriesTabsCapabilitiesAndListeners() {
        // Creating the Scene is what boots the mod; every check after it reads state that boot has
        // left.
        Scene scene = new Scene();
        var host = scene.host;
        assertEquals("pennedin:animal_pen", BuiltInRegistries.ITEM.getKey(ModRegistry.ANIMAL_PEN_ITEM.get()).toString());
        assertEquals("pennedin:hopper_pen", BuiltInRegistries.BLOCK.getKey(ModRegistry.HOPPER_PEN.get()).toString());
        assertEquals("pennedin:animal_pen", BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(ModRegistry.ANIMAL_PEN_BE.get()).toString());
        assertEquals("pennedin:hopper_pen", BuiltInRegistries.MENU.getKey(ModRegistry.HOPPER_PEN_MENU.get()).toString());
        assertEquals("pennedin:pen_storage", BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(ModRegistry.PEN_STORAGE.get()).toString());
        assertEquals("pennedin:hopper_pen", BuiltInRegistries.RECIPE_SERIALIZER.getKey(ModRegistry.HOPPER_PEN_RECIPE.get()).toString());
        for (var tab : List.of(CreativeModeTabs.FUNCTIONAL_BLOCKS, CreativeModeTabs.TOOLS_AND_UTILITIES)) {
            List<ItemStack> items = BuiltInRegistries.CREATIVE_MODE_TAB.getOrThrow(tab).value().getDisplayItems();
            assertTrue(items.stream().anyMatch(s -> s.is(ModRegistry.ANIMAL_PEN_ITEM.get())));
            assertTrue(items.stream().anyMatch(s -> s.is(ModRegistry.HOPPER_PEN_ITEM.get())));
        }
        assertTrue(PenConfig.SPEC.isLoaded() && PenClientConfig.SPEC.isLoaded());
        // ClientSetup's four registrations.
        assertNotNull(host.renderers.providers().get(ModRegistry.ANIMAL_PEN_BE.get()));
        assertNotNull(host.menuScreens.screens().get(ModRegistry.HOPPER_PEN_MENU.get()));
        assertNotNull(host.itemProperties.properties().get(PennedIn.id("pen_style")));
        // The pen info layer must sit between the hotbar and the crosshair, so the whole ordered
        // list is compared, not just membership.
        assertEquals(List.of("minecraft:hotbar", "pennedin:pen_info", "minecraft:crosshair"),
                host.guiLayers.layers().stream().map(l -> l.id().toString()).toList());

        // penItem(true) gives the hopper pen, whose top face answers with an item handler.
        scene.hold(Scene.penItem(true));
        scene.placePen();
        assertNotNull(host.level.getCapability(Capabilities.Item.BLOCK, Scene.PEN, Direction.UP));
        // The block is removed first so the plain pen lands on the same spot; that pen answers
        // with no handler.
        host.level.removeBlock(Scene.PEN, false);
        scene.hold(Scene.penItem(false));
        scene.placePen();
        assertNull(host.level.getCapability(Capabilities.Item.BLOCK, Scene.PEN, Direction.UP));
    }
}
