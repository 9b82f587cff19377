/*
 * Picks the pen item's model from the stack's PenStyle, for use as a select item-model property.
 * The record has no fields, so TYPE pairs a unit codec with VALUE_CODEC, which encodes styles by
 * their serialized enum names. get reads the style through AnimalPenItem.style.
 */
package net.dorlalor.pennedin.client;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.properties.select.SelectItemModelProperty;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.dorlalor.pennedin.item.AnimalPenItem;
import net.dorlalor.pennedin.pen.PenStyle;

import org.jspecify.annotations.Nullable;

/**
 * Selects the pen item's model by its {@link PenStyle}.
 */
public record PenStyleProperty() implements SelectItemModelProperty<PenStyle> {
    /**
     * Select cases in item model definitions must use PenStyle's serialized names, or they will
     * not decode.
     */
    public static final Codec<PenStyle> VALUE_CODEC = StringRepresentable.fromEnum(PenStyle::values);
    public static final SelectItemModelProperty.Type<PenStyleProperty, PenStyle> TYPE = SelectItemModelProperty.Type
            .create(MapCodec.unit(new PenStyleProperty()), VALUE_CODEC);

    @Override
    public @Nullable PenStyle get(ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity owner, int seed,
            ItemDisplayContext display) {
        // Level, holder, seed and display context are ignored, so only the stack decides the
        // model.
        return AnimalPenItem.style(stack);
    }

    @Override
    public Codec<PenStyle> valueCodec() {
        return VALUE_CODEC;
    }

    @Override
    public SelectItemModelProperty.Type<PenStyleProperty, PenStyle> type() {
        return TYPE;
    }
}
