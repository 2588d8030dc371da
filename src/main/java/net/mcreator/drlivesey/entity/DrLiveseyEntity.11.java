package net.mcreator.drlivesey.entity;

import java.util.EnumSet;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class DrLiveseyEntity extends Monster {
	private boolean friendly = true;

	static class FollowRespectedPlayerGoal extends Goal {
		private final DrLiveseyEntity boss;
		private Player target;
		private int repathTimer = 0;

		FollowRespectedPlayerGoal(DrLiveseyEntity b) {
			this.boss = b;
			// Only MOVE is claimed, so this goal can run beside a goal that holds LOOK.
			this.setFlags(EnumSet.of(Goal.Flag.MOVE));
		}

		public boolean canUse() {
			// Unlike the guard goal, following also waits while the doctor is busy.
			if (!this.boss.friendly || this.boss.scripted() || this.boss.getTarget() != null || this.boss.busy())
				return false;
			Player p = this.boss.pickFollowPlayer();
			if (p == null)
				return false;
			this.target = p;
			return true;
		}

		public boolean canContinueToUse() {
			if (!this.boss.friendly || this.boss.scripted() || this.boss.getTarget() != null || this.boss.busy())
				return false;
			// Following ends once within 3 blocks (9 is 3 squared), so the doctor stops next to
			// the player instead of pushing into them; canUse picks a player again on a later
			// check.
			return this.target != null && this.target.isAlive() && this.boss.distanceToSqr(this.target) > 9.0D;
		}

		public void start() {
			this.repathTimer = 0;
		}

		public void stop() {
			// Clearing the player makes the next canUse choose one again.
			this.target = null;
			this.boss.getNavigation().stop();
		}

		public void tick() {
			if (this.target == null)
				return;
			this.boss.getLookControl().setLookAt(this.target, 30.0F, 30.0F);
			// start sets the timer to 0, so the first tick repaths at once, and after that every
			// 10 ticks.
			if (--this.repathTimer <= 0) {
				this.repathTimer = 10;
				// Too far away (over 24 blocks): jump next to the player instead of walking
				if (this.boss.distanceToSqr(this.target) > 576.0D)
					this.boss.snapNearPlayer(this.target);
				else
					this.boss.getNavigation().moveTo(this.target, this.boss.followSpeedFor(this.target));
			}
		}
	}

	static class GuardDefenseGoal extends Goal {
		private final DrLiveseyEntity boss;
		private Monster foe;

		GuardDefenseGoal(DrLiveseyEntity b) {
			this.boss = b;
			this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
		}

		public boolean canUse() {
			if (!this.boss.friendly || this.boss.scripted() || this.boss.getTarget() != null)
				return false;
			Monster m = this.boss.findMobToPunish();
			if (m == null)
				return false;
			this.foe = m;
			return true;
		}

		public boolean canContinueToUse() {
			if (!this.boss.friendly || this.boss.scripted() || this.boss.getTarget() != null)
				return false;
			// The chase is dropped once the foe is 20 blocks away (400 is 20 squared).
			return this.foe != null && this.foe.isAlive() && this.boss.distanceToSqr(this.foe) < 400.0D;
		}

		public void stop() {
			this.foe = null;
			this.boss.getNavigation().stop();
		}

		public void tick() {
			if (this.foe == null)
				return;
			this.boss.getLookControl().setLookAt(this.foe, 30.0F, 30.0F);
			// 4.5 is a squared distance, so the strike happens only within about 2.1 blocks;
			// farther away the doctor walks in at speed 1.25.
			if (this.boss.distanceToSqr(this.foe) > 4.5D)
				this.boss.getNavigation().moveTo(this.foe, 1.25D);
			else
				this.boss.strikeGuardTarget(this.foe);
		}
	}

	private static final String[] NOTE_READ_OK = new String[]{
			"Прочли и отложили? Уже неплохо, товарищ. Но лучше бы исполнили.",
			"Вижу, вы ознакомились. Хм. Знания — половина лечения.",
			"Ладно, хоть глазами пробежались. Доктор это ценит.",
			"Отложили выписку? Ну, читать вы умеете — уже прогресс.",
			"Ознакомились — и на том спасибо. Не потеряйте предписание.",
			"Хм, прочли и убрали. Приемлемо. Но я слежу за исполнением."};
	private static final String[] NOTE_WARN_STRONG = new String[]{
			"Опять швыряете мои труды?! Терпение доктора не безгранично!",
			"Так-так, снова на землю? Ещё раз — и я перейду к процедурам!",
			"Вы испытываете моё добродушие, товарищ. Немедленно верните бумагу!",
			"Это уже наглость! Подберите выписку, пока я не осерчал всерьёз!",
			"Доктор предупреждает в последний раз: уважение или последствия!",
			"Моё назначение — не мусор! Ещё бросок — и лечение станет болезненным!"};
	private static final String[] NOTE_CALMED = new String[]{
			"Ладно... остыл. Доктор отходчив, но память у него хорошая.",
			"Всё, гнев прошёл. Живите, товарищ, но впредь берегите мои выписки.",
			"Уф. Мир так мир. Но не доводите доктора до греха снова.",
			"Я успокоился. Считайте, вам повезло с добрым врачом."};
	private static final String[] NOTE_APOLOGY_OK = new String[]{
			"Извинения приняты, товарищ. Доктор зла не держит.",
			"Ну вот, другой разговор! Прощаю от всего сердца.",
			"Сказали «простите» — и гора с плеч. Живите здорово!",
			"Приятно слышать раскаяние. Мир, дружба, здоровье!"};
	private static final String[] NOTE_LATER = new String[]{
			"Не сейчас, товарищ, руки заняты. Попозже, попозже.",
			"Погодите минутку — доктор пока не готов принять.",
			"Позже, приятель. Дайте старику передохнуть.",
			"Не так быстро! Подойдите чуть погодя."};
	private static final String[] NOTE_GOAWAY = new String[]{
			"Отстаньте, товарищ. Нет у меня сейчас настроения.",
			"Прочь, прочь! Доктор не в духе для вас.",
			"Не сегодня, приятель. Ступайте, не мешайте.",
			"Кыш! Заслужите сперва моё расположение."};
	private static final String[] GUARD_BARK = new String[]{
			"А ну прочь от моего пациента, тварь!",
			"Не смей трогать больного — я его лечащий врач!",
			"Курс интенсивной терапии для наглеца!",
			"Доктор на страже! Отойди от товарища!",
			"Санитарную обработку — этому!",
			"Тебя-то мне и не хватало. Получай, зараза!"};
	private int moodTimer = 0;
	private int watchTimer = 0;
	private int cheatTimer = 0;
	private int duelTimer = 0;
	private int danceTimer = 0;
	private int dimTimer = 0;
	private int careTimer = 0;
	private int hungerGiftCd = 0;
	private int lowHpCareCd = 0;
	private int honoredCd = 0;
	private int endAnticCd = 0;

	// Mood from time of day, weather, moon phase, nearby monsters and villagers and the dimension, clamped to [-2, 2]
	private int computeMood(ServerLevel level) {
		int m = 0;
		// Day time keeps growing across days, so it is reduced to the 0..23999 range before the
		// night window of 13000..23000 inclusive is checked.
		long t = level.getDayTime() % 24000L;
		boolean night = t >= 13000L && t <= 23000L;
		if (night)
			m--;
		if (level.isThundering())
			m -= 2;
		else if (level.isRaining())
			m--;
		long moon = level.getMoonPhase();
		if (moon == 0L)
			m--;
		else if (moon == 4L)
			m++;
		// The box is grown by 12 blocks on each side; one to three monsters cost one point and
		// four or more cost two.
		int monsters = level.getEntitiesOfClass(Monster.class, this.getBoundingBox().inflate(12.0D)).size();
		if (monsters >= 4)
			m -= 2;
		else if (monsters >= 1)
			m--;
		boolean village = !level.getEntitiesOfClass(Villager.class, this.getBoundingBox().inflate(20.0D)).isEmpty();
		if (village)
			m += 2;
		ResourceKey<Level> dim = level.dimension();
		if (dim == Level.NETHER || dim == Level.END)
			m--;
		else if (!night && !level.isRaining())
			m++;
		// Example: a thundering night at moon phase 0 with four monsters gives -1 - 2 - 1 - 2 =
		// -6, which clamps to -2.
		return Mth.clamp(m, -2, 2);
	}

	private final SimpleContainer inventory = new SimpleContainer(9);
	private int pickupTimer = 0;
	private int eatTimer = 200;
	private int noteMoodCd = 0;
	private static final String[] EAT_LINES = new String[]{
			"Хлебушек — сила! Спасибо, кто-то позаботился о докторе.",
			"Перекушу, пожалуй. Врач на голодный желудок — плохой врач.",
			"Ммм, свежий хлеб. Организм скажет спасибо.",
			"Небольшой перекус — и снова в строй, товарищи!"};

	// A note is paper whose custom name contains "Выписка"
	private boolean isNoteStack(ItemStack st) {
		if (st.isEmpty() || !st.is(Items.PAPER))
			return false;
		// Paper without a custom name is not a note.
		Component nm = (Component) st.get(DataComponents.CUSTOM_NAME);
		return nm != null && nm.getString().contains("Выписка");
	}

	private int fetchCd = 0;

	/**
	 * A slot holding a part stack still counts as taken, so the inventory is full only when no
	 * slot is empty.
	 */
	private boolean inventoryFull() {
		for (int i = 0; i < this.inventory.getContainerSize(); i++) {
			if (this.inventory.getItem(i).isEmpty())
				return false;
		}
		return true;
	}
}
