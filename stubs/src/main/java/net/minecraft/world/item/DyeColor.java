// Stand-in for Minecraft's DyeColor: the sixteen dye colours with their ids and text colours.
package net.minecraft.world.item;

import net.minecraft.util.StringRepresentable;

public enum DyeColor implements StringRepresentable {
    WHITE("white", 0xFFFFFF), ORANGE("orange", 0xFF681F), MAGENTA("magenta", 0xFF00FF),
    LIGHT_BLUE("light_blue", 0x9AC0CD), YELLOW("yellow", 0xFFFF00), LIME("lime", 0xBFFF00),
    PINK("pink", 0xFF69B4), GRAY("gray", 0x808080), LIGHT_GRAY("light_gray", 0xD3D3D3),
    CYAN("cyan", 0x00FFFF), PURPLE("purple", 0xA020F0), BLUE("blue", 0x0000FF),
    BROWN("brown", 0x8B4513), GREEN("green", 0x00FF00), RED("red", 0xFF0000), BLACK("black", 0x000000);

    private final String name;
    /**
     * Only the text colour is kept, unlike the game, which also gives each dye texture, firework
     * and map colours.
     */
    private final int textColor;

    DyeColor(String name, int textColor) {
        this.name = name;
        this.textColor = textColor;
    }

    public int getId() {
        return ordinal();
    }

    /** Out-of-range ids give white, as the game does. */
    public static DyeColor byId(int id) {
        return id >= 0 && id < values().length ? values()[id] : WHITE;
    }

    public String getName() {
        return name;
    }

    public int getTextColor() {
        return textColor;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
