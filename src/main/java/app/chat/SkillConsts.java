package app.chat;

/**
 * Final with no members; declares no constants of its own.
 */
public final class SkillConsts
{
}
