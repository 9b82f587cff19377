/*
 * Registers a JEI container handler for HopperPenScreen, telling JEI which screen regions outside
 * the main container it must not draw over. The handler forwards each query to that screen's own
 * extraAreas.
 */
package net.dorlalor.pennedin.compat;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.registration.IGuiHandlerRegistration;

import net.minecraft.client.renderer.Rect2i;
import net.minecraft.resources.Identifier;
import net.dorlalor.pennedin.PennedIn;
import net.dorlalor.pennedin.client.HopperPenScreen;

/**
 * Tells JEI which extra areas of the hopper pen screen to keep clear
 * ({@link HopperPenScreen#extraAreas()}).
 */
@JeiPlugin
public class PenJeiPlugin implements IModPlugin {

    @Override
    public Identifier getPluginUid() {
        return PennedIn.id("jei");
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        registration.addGuiContainerHandler(HopperPenScreen.class, new IGuiContainerHandler<>() {
            @Override
            public List<Rect2i> getGuiExtraAreas(HopperPenScreen screen) {
                // Nothing is cached here, so the result reflects the screen's state at the moment
                // JEI asks.
                return screen.extraAreas();
            }
        });
    }
}
