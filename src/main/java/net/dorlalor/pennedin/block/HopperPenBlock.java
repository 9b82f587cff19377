package net.dorlalor.pennedin.block;

/**
 * The pen with hopper features: outputs pushed into the block below and per-side item and fluid
 * handlers. The block entity, item tooltip and renderer check for this class.
 */
public class HopperPenBlock extends AnimalPenBlock {
    public HopperPenBlock(Properties properties) {
        super(properties);
    }
}
