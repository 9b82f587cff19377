/*
 * Turns live farm mobs into compact pen snapshots and rebuilds mobs from them. It also holds the
 * timer, panda breeding, item delivery and time-display rules used around those snapshots.
 * fromEntity and applyToEntity must agree on what the single color integer means for each mob
 * kind. For most kinds it is a variant index. Warm, cold and temperate map to 1, 2 and 0. Panda
 * genes are packed into it as two four-bit fields. The class keeps no state of its own, and
 * randomness comes from the caller's RandomSource or from the mob's or level's random.
 */
package net.dorlalor.pennedin.pen;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.animal.cow.MushroomCow;
import net.minecraft.world.entity.animal.goat.Goat;
import net.minecraft.world.entity.animal.panda.Panda;
import net.minecraft.world.entity.animal.pig.Pig;
import net.minecraft.world.entity.animal.rabbit.Rabbit;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.dorlalor.pennedin.PenConfig;

import org.jspecify.annotations.Nullable;

/**
 * Static helpers for turning world mobs into pen entries and back, plus breeding and produce rules.
 */
public final class PenLogic {
    private PenLogic() {}

    // Snapshot reading

    /** Reads the important state off a live mob into a pen snapshot. */
    public static PenAnimal fromEntity(AgeableMob mob, PenAnimalType type) {
        int age = mob.getAge();
        boolean baby = mob.isBaby();
        // Babies store the ticks left until they grow up, so age -2400 becomes 2400, with a
        // minimum of 1 so the snapshot still reads as a baby. Adults store their breeding
        // cooldown, clamped at 0.
        int timer = baby ? Math.max(1, -age) : Math.max(0, age);

        int produce = 0;
        int color = 0;
        boolean sheared = false;

        if (mob instanceof Sheep sheep) {
            color = sheep.getColor().getId();
            // A baby is never recorded as sheared, so only a sheared adult gets a wool regrow
            // countdown in produce.
            sheared = sheep.isSheared() && !baby;
            if (sheared) produce = woolRegrowTime(mob.getRandom());
        } else if (mob instanceof MushroomCow mooshroom) {
            // Brown is 1 and red is 0; applyToEntity decodes the same way.
            color = mooshroom.getVariant() == MushroomCow.Variant.BROWN ? 1 : 0;
        } else if (mob instanceof Rabbit rabbit) {
            color = rabbit.getVariant().id();
        } else if (mob instanceof Goat goat) {
            color = goat.isScreamingGoat() ? 1 : 0;
        } else if (mob instanceof Panda panda) {
            color = pandaGenes(panda.getMainGene(), panda.getHiddenGene());
        } else {
            // The temperature-based animals all store their variant as a component.
            Holder<?> variant = switch (type) {
                case COW -> mob.get(DataComponents.COW_VARIANT);
                case PIG -> mob.get(DataComponents.PIG_VARIANT);
                case CHICKEN -> mob.get(DataComponents.CHICKEN_VARIANT);
                default -> null;
            };
            color = temperatureIndex(variant);
            // The chicken's own egg countdown, kept at least 1, may still be replaced by the fresh
            // roll below when the type has timed produce.
            if (mob instanceof Chicken chicken && !baby) {
                produce = Math.max(1, chicken.eggTime);
            }
        }

        // Adults of timed-produce types get a freshly rolled produce timer.
        if (!baby && type.hasTimedProduce()) {
            produce = produceTime(type, mob.getRandom());
        }

        // An unnamed mob gets an empty name rather than null.
        String name = mob.hasCustomName() && mob.getCustomName() != null ? mob.getCustomName().getString() : "";
        return new PenAnimal(baby, timer, produce, color, sheared, name);
    }

    private static int temperatureIndex(@Nullable Holder<?> variant) {
        if (variant == null) return 0;
        // A holder with no registry key counts as temperate, and any path other than warm or cold
        // gives 0.
        String path = variant.unwrapKey().map(k -> k.identifier().getPath()).orElse("temperate");
        return switch (path) {
            case "warm" -> 1;
            case "cold" -> 2;
            default -> 0;
        };
    }

    private static <T> Optional<Holder.Reference<T>> temperatureVariant(Level level,
            ResourceKey<Registry<T>> registry, int index) {
        String path = switch (index) {
            case 1 -> "warm";
            case 2 -> "cold";
            default -> "temperate";
        };
        // The lookup throws if the registry itself is absent. A missing variant key gives an empty
        // Optional, and callers then leave the mob's variant untouched.
        return level.registryAccess().lookupOrThrow(registry).get(ResourceKey.create(registry, Identifier.withDefaultNamespace(path)));
    }

    // Snapshot application

    /** Writes a pen snapshot back onto a freshly spawned mob. */
    public static void applyToEntity(Entity entity, PenAnimal animal) {
        if (entity instanceof AgeableMob mob) {
            // A negative age marks a baby, so a baby snapshot with timer 0 comes back as age -1
            // and stays a baby.
            mob.setAge(animal.baby() ? -Math.max(1, animal.timer()) : animal.timer());
        }
        if (entity instanceof Sheep sheep) {
            sheep.setColor(DyeColor.byId(animal.color()));
            sheep.setSheared(animal.sheared());
        }
        // Only a positive stored produce overrides the egg countdown; otherwise the spawned
        // chicken keeps its own.
        if (entity instanceof Chicken chicken && !animal.baby() && animal.produce() > 0) {
            chicken.eggTime = animal.produce();
        }
        if (entity instanceof MushroomCow) {
            entity.setComponent(DataComponents.MOOSHROOM_VARIANT,
                    animal.color() == 1 ? MushroomCow.Variant.BROWN : MushroomCow.Variant.RED);
        }
        if (entity instanceof Rabbit) {
            // The EVIL variant is never restored; it comes back as BROWN.
            Rabbit.Variant v = Rabbit.Variant.byId(animal.color());
            entity.setComponent(DataComponents.RABBIT_VARIANT, v == Rabbit.Variant.EVIL ? Rabbit.Variant.BROWN : v);
        }
        if (entity instanceof Goat goat) {
            goat.setScreamingGoat(animal.color() == 1);
        }
        if (entity instanceof Panda panda) {
            panda.setMainGene(mainGene(animal.color()));
            panda.setHiddenGene(hiddenGene(animal.color()));
        }
        Level level = entity.level();
        if (entity instanceof Cow) {
            temperatureVariant(level, Registries.COW_VARIANT, animal.color())
                    .ifPresent(h -> entity.setComponent(DataComponents.COW_VARIANT, h));
        } else if (entity instanceof Pig) {
            temperatureVariant(level, Registries.PIG_VARIANT, animal.color())
                    .ifPresent(h -> entity.setComponent(DataComponents.PIG_VARIANT, h));
        } else if (entity instanceof Chicken) {
            temperatureVariant(level, Registries.CHICKEN_VARIANT, animal.color())
                    .ifPresent(h -> entity.setComponent(DataComponents.CHICKEN_VARIANT, h));
        }
        if (animal.named()) entity.setCustomName(Component.literal(animal.name()));
    }

    // Timed produce

    /** Ticks between produce events for the timed-produce animals. */
    public static int produceTime(PenAnimalType type, RandomSource random) {
        return switch (type) {
            case CHICKEN -> eggLayTime(random);
            // Armadillos roll 6000 to 11999 ticks and sniffers 9600 to 11999. Types without timed
            // produce get 0.
            case ARMADILLO -> 6000 + random.nextInt(6000);
            case SNIFFER -> 9600 + random.nextInt(2400);
            default -> 0;
        };
    }

    // Panda genes

    public static int pandaGenes(Panda.Gene main, Panda.Gene hidden) {
        // The main gene fills the low four bits and the hidden gene the next four. For example,
        // main id 1 and hidden id 3 pack to 1 + 48 = 49. The round trip only holds for ids below
        // 16.
        return main.getId() + 16 * hidden.getId();
    }

    public static Panda.Gene mainGene(int color) {
        return Panda.Gene.byId(color & 15);
    }

    public static Panda.Gene hiddenGene(int color) {
        // The shift binds tighter than the mask, so 49 >> 4 = 3, and then 3 & 15 = 3.
        return Panda.Gene.byId(color >> 4 & 15);
    }

    /** The gene a panda actually shows: a recessive gene only appears when it matches the hidden gene. */
    public static Panda.Gene pandaVariant(int color) {
        Panda.Gene main = mainGene(color);
        Panda.Gene hidden = hiddenGene(color);
        if (!main.isRecessive()) return main;
        // A recessive main gene shows only when the hidden gene is the same gene; otherwise the
        // panda looks normal.
        return main == hidden ? main : Panda.Gene.NORMAL;
    }

    /** Even allele chance from each parent, random order, 1/32 mutation per gene. */
    public static int pandaBabyGenes(int a, int b, RandomSource random) {
        Panda.Gene fromA = random.nextBoolean() ? mainGene(a) : hiddenGene(a);
        Panda.Gene fromB = random.nextBoolean() ? mainGene(b) : hiddenGene(b);
        Panda.Gene main = random.nextBoolean() ? fromA : fromB;
        // Whichever parent's allele did not become main becomes hidden. If both alleles are equal,
        // the result is the same either way.
        Panda.Gene hidden = main == fromA ? fromB : fromA;
        // Each of the two genes is independently swapped for a random gene with a 1 in 32 chance.
        if (random.nextInt(32) == 0) main = Panda.Gene.getRandom(random);
        if (random.nextInt(32) == 0) hidden = Panda.Gene.getRandom(random);
        return pandaGenes(main, hidden);
    }

    // Timers

    /** Ticks until a chicken lays another egg. */
    public static int eggLayTime(RandomSource random) {
        // The result lies in 6000 to 11999 ticks.
        return 6000 + random.nextInt(6000);
    }

    /** Ticks until a sheared sheep grows wool back, with a random spread. */
    public static int woolRegrowTime(RandomSource random) {
        int base = PenConfig.woolRegrowTicks();
        // A base of 6000 gives 6000 to 8999 ticks. The bound is kept at 1 or more because nextInt
        // needs a positive bound when the configured base is 0 or 1.
        return base + random.nextInt(Math.max(1, base / 2));
    }

    /** The wool item matching a dye color. */
    public static Item woolFor(DyeColor color) {
        // The item is looked up by the naming pattern color name plus "_wool", such as white_wool.
        return BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace(color.getName() + "_wool"));
    }

    // Output helpers

    /** Spits a stack out toward the player. */
    public static void spitAt(Level level, Vec3 origin, Player player, ItemStack stack) {
        if (stack.isEmpty()) return;
        ItemEntity item = new ItemEntity(level, origin.x, origin.y, origin.z, stack);
        Vec3 dir = player.getEyePosition().subtract(origin).normalize();
        // The throw is mostly horizontal toward the player's eyes, scaled by 0.3, with sideways
        // jitter of up to ±0.025. A fixed upward push of 0.25 is added to a tenth of the vertical
        // direction.
        item.setDeltaMovement(dir.x * 0.3 + (level.getRandom().nextDouble() - 0.5) * 0.05, 0.25 + dir.y * 0.1,
                dir.z * 0.3 + (level.getRandom().nextDouble() - 0.5) * 0.05);
        // A short four-tick pickup delay.
        item.setPickUpDelay(4);
        level.addFreshEntity(item);
    }

    /** Gives a stack to the player, dropping anything that does not fit. */
    public static void give(Player player, ItemStack stack) {
        // Inventory add takes whatever fits out of the stack itself. If it returns false, whatever
        // is left in the stack is dropped.
        if (!player.getInventory().add(stack) && !stack.isEmpty()) {
            player.drop(stack, false);
        }
    }

    /** Formats ticks as m:ss, or h:mm:ss once it crosses the hour. */
    public static String formatTicks(int ticks) {
        // Ticks round up to whole seconds at 20 ticks per second. So 21 ticks shows as 0:02, 1199
        // ticks as 1:00 and 72000 ticks as 1:00:00. Negative input shows as 0:00.
        int seconds = Math.max(0, (ticks + 19) / 20);
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        return h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%d:%02d", m, s);
    }
}
