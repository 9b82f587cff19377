/*
 * Client-only handlers that register the pen block entity's renderer, a HUD layer plus a
 * world-render listener, the hopper pen menu's screen and an item-model property. The handlers
 * share no state and don't depend on each other.
 */
package net.dorlalor.pennedin.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterSelectItemModelPropertyEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import net.dorlalor.pennedin.ModRegistry;
import net.dorlalor.pennedin.PennedIn;

@EventBusSubscriber(modid = PennedIn.MOD_ID, value = Dist.CLIENT)
public final class ClientSetup {
	private ClientSetup() {}

	@SubscribeEvent
	public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
		event.registerBlockEntityRenderer(ModRegistry.ANIMAL_PEN_BE.get(), AnimalPenRenderer::new);
	}

	@SubscribeEvent
	public static void registerGuiLayers(RegisterGuiLayersEvent event) {
		// Registering below the vanilla crosshair layer draws the pen info under the crosshair.
		event.registerBelow(
				VanillaGuiLayers.CROSSHAIR, PennedIn.id("pen_info"), new PenInfoRenderer());
		// The same renderer also handles level render events, and those come through the game
		// event bus, so the listener is added here.
		NeoForge.EVENT_BUS.addListener(PenInfoRenderer::onRenderLevel);
	}

	@SubscribeEvent
	public static void registerScreens(RegisterMenuScreensEvent event) {
		// Whenever the client opens this menu type, this factory builds its screen.
		event.register(
				ModRegistry.HOPPER_PEN_MENU.get(),
				(menu, playerInventory, title) -> new HopperPenScreen(menu, playerInventory, title));
	}

	// Item-model property for the pen style.
	@SubscribeEvent
	public static void registerItemProperties(RegisterSelectItemModelPropertyEvent event) {
		// Item model files refer to this property by the id given here.
		event.register(PennedIn.id("pen_style"), PenStyleProperty.TYPE);
	}
}
