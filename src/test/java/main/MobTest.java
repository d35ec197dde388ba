/*
 * Waits for the first mob to move and then to be replaced. It checks that the old mob had passed
 * the right screen edge and the new one starts left of the screen.
 */
package main;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.Mob;

public class MobTest {
    @Test
    public void mobCrossesTheSkyAndANewOneFollows() {
	Emulator.start();
	Emulator.play(0);
	Mob mob = Midlet.game.getMob(0);
	int x = mob.getX();
	Emulator.waitFor(() -> mob.getX() > x);
	Emulator.waitFor(() -> Midlet.game.getMob(0) != mob);
	assertTrue(mob.getX() > Midlet.game.getWidth());
	assertTrue(Midlet.game.getMob(0).getX() < 0);
    }
}
