// Stand-in for the game (Minecraft 1.20.1): text formatting codes.
package net.minecraft;

/**
 * Only BOLD here; the game's enum holds every colour and style.
 */
public enum ChatFormatting { BOLD }
