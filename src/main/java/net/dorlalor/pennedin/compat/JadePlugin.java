/*
 * Adds pen status lines to the Jade block tooltip: registerClient attaches one stateless provider
 * to AnimalPenBlock. Each time the tooltip is built, the provider checks that the looked-at block
 * entity is a pen and appends the lines from PenTooltipLines.
 */
package net.dorlalor.pennedin.compat;

import net.minecraft.resources.Identifier;
import net.dorlalor.pennedin.PennedIn;
import net.dorlalor.pennedin.block.AnimalPenBlock;
import net.dorlalor.pennedin.block.AnimalPenBlockEntity;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

/**
 * Optional Jade integration, discovered through the {@code @WailaPlugin} annotation.
 */
@WailaPlugin
public class JadePlugin implements IWailaPlugin {

    private static final Identifier UID = PennedIn.id("pen_info");

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        registration.registerBlockComponent(Provider.INSTANCE, AnimalPenBlock.class);
    }

    /**
     * A single enum constant serves as the provider for every pen, since the provider holds no
     * per-pen state.
     */
    enum Provider implements IBlockComponentProvider {
        INSTANCE;

        @Override
        public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
            // The pattern match adds nothing when the block entity is absent or of another type.
            if (accessor.getBlockEntity() instanceof AnimalPenBlockEntity pen) {
                tooltip.addAll(PenTooltipLines.forPen(pen));
            }
        }

        @Override
        public Identifier getUid() {
            return UID;
        }
    }
}
