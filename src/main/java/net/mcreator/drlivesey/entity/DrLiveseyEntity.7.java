package net.mcreator.drlivesey.entity;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;

public class DrLiveseyEntity extends Monster {
	/** Последние записки по игроку — чтобы одна и та же записка не повторялась подряд. */
	private final Map<UUID, Deque<String>> recentNotes = new HashMap<>();

	private static final String[] NOTE_A1 = {
			"Пациент, как ваши успехи в добыче алмазов?",
			"Пациент, как ваши дела со здоровьем в последнее время?",
			"Пациент, как ваши нервишки после встречи с крипером?"};
	private static final String[] NOTE_A2 = {
			"Рекомендую больше отдыхать и меньше лезть в тёмные пещеры.",
			"Советую питаться регулярно, а не одной гнилой плотью.",
			"Предписываю крепкий сон в удобной кровати до самого рассвета."};
	private static final String[] NOTE_A3 = {
			"И помните: доктор всегда наблюдает за вашим прогрессом.",
			"Выполняйте — и мы с вами поладим, товарищ.",
			"Несоблюдение чревато повторным визитом ко мне."};

	private static final String[] NOTE_B1 = {
			"Пациент, у меня к вам вопрос: насколько вы довольны своим самочувствием?",
			"Пациент, признайтесь честно: насколько вы довольны своим снаряжением?",
			"Пациент, а насколько вы довольны своими достижениями в этом мире?"};
	private static final String[] NOTE_B2 = {
			"Если не очень — настоятельно прописываю прогулку и свежий воздух.",
			"Коли не рады — начните с малого: почините броню и поешьте горячего.",
			"Ежели недовольны — доктор советует сменить тактику и не паниковать."};
	private static final String[] NOTE_B3 = {
			"Здоровье, товарищ, дороже любых алмазов.",
			"Помните: спешка в бою — прямой путь на мой приём.",
			"Умеренность во всём — вот залог долгой и счастливой жизни."};
	private static final String[] NOTE_B4 = {
			"А теперь — бегом выполнять предписания!",
			"И не забудьте поблагодарить доктора букетиком.",
			"На сём откланиваюсь, но приглядываю за вами."};

	private static final String[] NOTE_C1 = {
			"Знаете, пациент, я повидал немало больных, но вы — случай занятный.",
			"Знаете, пациент, я редко даю такие советы, но вам придётся прислушаться.",
			"Знаете, пациент, я всерьёз обеспокоен вашим образом жизни."};
	private static final String[] NOTE_C2 = {
			"Посему предписываю строгий режим: сон, еда и никакого рома.",
			"А потому рекомендую беречь себя и не искушать судьбу почём зря.",
			"Оттого настаиваю: меньше риска, больше здравого смысла."};
	private static final String[] NOTE_C3 = {
			"Доктор Ливси плохого не посоветует, уж поверьте.",
			"Исполняйте — и проживёте долго и счастливо.",
			"Иначе следующая выписка будет куда строже."};

	/**
	 * Picks one phrase uniformly at random; an empty array would make nextInt throw, so every
	 * phrase table must stay non-empty.
	 */
	private String pickNote(String[] a) {
		return a[random.nextInt(a.length)];
	}

	/** Собирает записку из фраз одной группы (A/B/C); для игрока до 4 попыток избежать недавних повторов. */
	private String buildNote(LivingEntity who) {
		// If all four attempts hit a recent repeat, the last candidate is returned anyway and the
		// history is left unchanged.
		String best = null;
		for (int attempt = 0; attempt < 4; attempt++) {
			StringBuilder sb = new StringBuilder();
			// Values 0, 1 and 2 select groups A, B and C, each with probability one third.
			switch (this.random.nextInt(3)) {
				case 0 -> sb.append(drawNote("A1", NOTE_A1)).append(' ').append(drawNote("A2", NOTE_A2)).append(' ')
						.append(drawNote("A3", NOTE_A3));
				case 1 -> {
					sb.append(drawNote("B1", NOTE_B1)).append(' ').append(drawNote("B2", NOTE_B2)).append(' ')
							.append(drawNote("B3", NOTE_B3));
					// Group B gives three or four phrases and group C gives two or three, each
					// with even odds.
					if (this.random.nextBoolean())
						sb.append(' ').append(drawNote("B4", NOTE_B4));
				}
				default -> {
					sb.append(drawNote("C1", NOTE_C1)).append(' ').append(drawNote("C2", NOTE_C2));
					if (this.random.nextBoolean())
						sb.append(' ').append(drawNote("C3", NOTE_C3));
				}
			}
			// The dynamic part is built into the candidate, so the same phrases with a different
			// extra count as a new note.
			if (who instanceof Player p) {
				String extra = dynamicNoteBit(p);
				if (extra != null)
					sb.append(' ').append(extra);
			}
			best = sb.toString();
			// Non-players keep no history and get the first candidate built.
			if (!(who instanceof Player p2))
				return best;
			Deque<String> recent = this.recentNotes.computeIfAbsent(p2.getUUID(), k -> new ArrayDeque<>());
			if (!recent.contains(best)) {
				recent.addLast(best);
				// Keeps only the four newest notes per player, dropping the oldest first.
				while (recent.size() > 4)
					recent.removeFirst();
				return best;
			}
		}
		return best;
	}
}
