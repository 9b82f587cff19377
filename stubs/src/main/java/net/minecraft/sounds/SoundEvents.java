// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod and the stand-in's mobs use.
package net.minecraft.sounds;

import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.chicken.ChickenSoundVariant;
import net.minecraft.world.entity.animal.chicken.ChickenSoundVariants;
import net.minecraft.world.entity.animal.cow.CowSoundVariant;
import net.minecraft.world.entity.animal.cow.CowSoundVariants;
import net.minecraft.world.entity.animal.pig.PigSoundVariant;
import net.minecraft.world.entity.animal.pig.PigSoundVariants;

public final class SoundEvents {
    private SoundEvents() {}

    public static final SoundEvent ITEM_PICKUP = of("entity.item.pickup");
    public static final SoundEvent GENERIC_DEATH = of("entity.generic.death");
    public static final SoundEvent COW_MILK = of("entity.cow.milk");
    public static final SoundEvent GOAT_MILK = of("entity.goat.milk");
    public static final SoundEvent MOOSHROOM_MILK = of("entity.mooshroom.milk");
    public static final SoundEvent SHEEP_AMBIENT = of("entity.sheep.ambient");
    public static final SoundEvent SHEEP_DEATH = of("entity.sheep.death");
    public static final SoundEvent SHEEP_SHEAR = of("entity.sheep.shear");
    public static final SoundEvent GOAT_AMBIENT = of("entity.goat.ambient");
    public static final SoundEvent GOAT_DEATH = of("entity.goat.death");
    public static final SoundEvent RABBIT_AMBIENT = of("entity.rabbit.ambient");
    public static final SoundEvent RABBIT_DEATH = of("entity.rabbit.death");
    public static final SoundEvent ARMADILLO_AMBIENT = of("entity.armadillo.ambient");
    public static final SoundEvent ARMADILLO_DEATH = of("entity.armadillo.death");
    public static final SoundEvent ARMADILLO_SCUTE_DROP = of("entity.armadillo.scute_drop");
    public static final SoundEvent TURTLE_AMBIENT_LAND = of("entity.turtle.ambient_land");
    public static final SoundEvent TURTLE_DEATH = of("entity.turtle.death");
    public static final SoundEvent SNIFFER_IDLE = of("entity.sniffer.idle");
    public static final SoundEvent SNIFFER_DEATH = of("entity.sniffer.death");
    public static final SoundEvent SNIFFER_DROP_SEED = of("entity.sniffer.drop_seed");
    public static final SoundEvent HOGLIN_AMBIENT = of("entity.hoglin.ambient");
    public static final SoundEvent HOGLIN_DEATH = of("entity.hoglin.death");
    public static final SoundEvent PANDA_AMBIENT = of("entity.panda.ambient");
    public static final SoundEvent PANDA_DEATH = of("entity.panda.death");
    public static final SoundEvent PANDA_SNEEZE = of("entity.panda.sneeze");
    public static final SoundEvent CHICKEN_EGG = of("entity.chicken.egg");
    public static final SoundEvent DYE_USE = of("item.dye.use");
    public static final SoundEvent LEAD_TIED = of("item.lead.tied");
    public static final SoundEvent LEAD_UNTIED = of("item.lead.untied");
    public static final SoundEvent BUNDLE_DROP_CONTENTS = of("item.bundle.drop_contents");
    public static final SoundEvent LLAMA_AMBIENT = of("entity.llama.ambient");
    public static final SoundEvent FOX_AMBIENT = of("entity.fox.ambient");
    public static final SoundEvent BEE_LOOP = of("entity.bee.loop");
    public static final SoundEvent FROG_AMBIENT = of("entity.frog.ambient");

    public static final Map<CowSoundVariants.SoundSet, CowSoundVariant> COW_SOUNDS = Map.of(
            CowSoundVariants.SoundSet.CLASSIC, new CowSoundVariant(holder("entity.cow.ambient"), holder("entity.cow.death")),
            CowSoundVariants.SoundSet.MOODY, new CowSoundVariant(holder("entity.cow_moody.ambient"), holder("entity.cow_moody.death")));
    public static final Map<PigSoundVariants.SoundSet, PigSoundVariant> PIG_SOUNDS = Map.of(
            PigSoundVariants.SoundSet.CLASSIC, new PigSoundVariant(
                    new PigSoundVariant.PigSoundSet(holder("entity.pig.ambient"), holder("entity.pig.death")),
                    new PigSoundVariant.PigSoundSet(holder("entity.baby_pig.ambient"), holder("entity.baby_pig.death"))));
    public static final Map<ChickenSoundVariants.SoundSet, ChickenSoundVariant> CHICKEN_SOUNDS = Map.of(
            ChickenSoundVariants.SoundSet.CLASSIC, new ChickenSoundVariant(
                    new ChickenSoundVariant.ChickenSoundSet(holder("entity.chicken.ambient"), holder("entity.chicken.death")),
                    new ChickenSoundVariant.ChickenSoundSet(holder("entity.baby_chicken.ambient"), holder("entity.baby_chicken.death"))));

    /**
     * Builds a bare event and registers nothing, whereas Minecraft's SoundEvents registers each
     * sound in the sound event registry, so these have no registry entry.
     */
    private static SoundEvent of(String name) {
        return new SoundEvent(Identifier.withDefaultNamespace(name));
    }

    /**
     * A direct holder, where Minecraft's holders for these sounds are registry references.
     */
    private static Holder<SoundEvent> holder(String name) {
        return Holder.direct(of(name));
    }
}
