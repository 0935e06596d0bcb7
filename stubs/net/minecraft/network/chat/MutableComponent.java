// Stand-in for Minecraft's MutableComponent: plain text (nothing is drawn, so no style is kept).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;

    MutableComponent(String text) { this.text = text; }

    public MutableComponent m_130940_(ChatFormatting format) { return this; }

    public MutableComponent m_130944_(ChatFormatting... formats) { return this; }

    @Override
    public String getString() { return text; }
}
