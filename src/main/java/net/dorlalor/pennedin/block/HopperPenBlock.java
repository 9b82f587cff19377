package net.dorlalor.pennedin.block;

import com.mojang.serialization.MapCodec;

/**
 * The pen with hopper features: outputs pushed into the block below and per-side item and fluid
 * handlers. The block entity, item tooltip and renderer check for this class.
 */
public class HopperPenBlock extends AnimalPenBlock {
    public static final MapCodec<HopperPenBlock> CODEC = simpleCodec(HopperPenBlock::new);

    public HopperPenBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends HopperPenBlock> codec() {
        return CODEC;
    }
}
