// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Runs goals by priority (lower number first). A goal starts when it can be used and each of its
 * flags is free or held by a running, interruptable goal of a higher number, which is stopped.
 */
public class GoalSelector {
	private final List<Wrapped> goals = new ArrayList<>();

	public void addGoal(int priority, Goal goal) {
		goals.add(new Wrapped(priority, goal));
		goals.sort(Comparator.comparingInt(w -> w.priority));
	}

	public void removeGoal(Goal goal) {
		goals.removeIf(w -> {
			if (w.goal == goal && w.running) goal.stop();
			return w.goal == goal;
		});
	}

	public List<Goal> getRunningGoals() {
		List<Goal> l = new ArrayList<>();
		for (Wrapped w : goals) if (w.running) l.add(w.goal);
		return Collections.unmodifiableList(l);
	}

	public void tick() {
		for (Wrapped w : goals)
			if (w.running && !w.goal.canContinueToUse()) w.stop();
		for (Wrapped w : goals) {
			if (w.running || !free(w) || !w.goal.canUse()) continue;
			for (Wrapped o : goals)
				if (o.running && overlaps(o, w)) o.stop();
			w.running = true;
			w.goal.start();
		}
		tickRunningGoals(true);
	}

	/** Ticks the running goals: all of them, or only those that need every tick. */
	public void tickRunningGoals(boolean all) {
		for (Wrapped w : goals)
			if (w.running && (all || w.goal.requiresUpdateEveryTick())) w.goal.tick();
	}

	private boolean free(Wrapped w) {
		for (Wrapped o : goals)
			if (o.running && overlaps(o, w) && (o.priority <= w.priority || !o.goal.isInterruptable())) return false;
		return true;
	}

	private static boolean overlaps(Wrapped a, Wrapped b) {
		return !Collections.disjoint(a.goal.getFlags(), b.goal.getFlags());
	}

	private static final class Wrapped {
		final int priority;
		final Goal goal;
		boolean running;

		Wrapped(int priority, Goal goal) {
			this.priority = priority;
			this.goal = goal;
		}

		void stop() {
			running = false;
			goal.stop();
		}
	}
}
