package net.mcreator.drlivesey.entity;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class DrLiveseyEntity extends Monster {

	// Builds a randomized remark about a player's health, hunger, gear, surroundings or the moon phase;
	// returns null for one of the eight rolls.
	private String dynamicNoteBit(Player p) {
		float pct = p.getHealth() / p.getMaxHealth();
		// Hand, food and health are read once up front, although each case uses only one of them.
		ItemStack hand = p.getMainHandItem();
		int food = p.getFoodData().getFoodLevel();
		// nextInt(8) yields 0 to 7 but only 0 to 6 have cases, so roll 7 falls out of the switch
		// to null. About one call in eight gets no remark, and callers must handle null.
		switch (random.nextInt(8)) {
			case 0:
				// The 0.99 threshold lets near-full health count as full. For example, 19.9 / 20 =
				// 0.995. Below 0.5 the player is treated as seriously hurt.
				if (pct >= 0.99f)
					return "P.S. \u0417\u0434\u043e\u0440\u043e\u0432\u044c\u0435 \u0443 \u0432\u0430\u0441 \u043e\u0442\u043c\u0435\u043d\u043d\u043e\u0435 (" + Mth.ceil(p.getHealth()) + " HP) \u2014 \u0431\u0435\u0440\u0435\u0433\u0438\u0442\u0435 \u0435\u0433\u043e.";
				if (pct >= 0.5f)
					return "P.S. \u0417\u0430\u043c\u0435\u0447\u0435\u043d\u044b \u043b\u0451\u0433\u043a\u0438\u0435 \u043f\u043e\u0432\u0440\u0435\u0436\u0434\u0435\u043d\u0438\u044f (" + Mth.ceil(p.getHealth()) + " HP) \u2014 \u043d\u0435 \u0433\u0435\u0440\u043e\u0439\u0441\u0442\u0432\u0443\u0439\u0442\u0435.";
				return "P.S. \u0412\u044b \u0441\u0435\u0440\u044c\u0451\u0437\u043d\u043e \u0440\u0430\u043d\u0435\u043d\u044b (" + Mth.ceil(p.getHealth()) + " HP)! \u041d\u0435\u043c\u0435\u0434\u043b\u0435\u043d\u043d\u043e \u043d\u0430 \u043f\u043e\u043a\u043e\u0439.";
			case 1:
				if (hand.isEmpty())
					return "P.S. \u0418 \u043f\u043e\u0447\u0435\u043c\u0443 \u0432\u044b \u0441 \u043f\u0443\u0441\u0442\u044b\u043c\u0438 \u0440\u0443\u043a\u0430\u043c\u0438? \u0417\u0430\u0432\u0435\u0434\u0438\u0442\u0435 \u0445\u043e\u0442\u044f \u0431\u044b \u043c\u043e\u0440\u043a\u043e\u0432\u043a\u0443.";
				return "P.S. \u0412\u0438\u0436\u0443 \u0443 \u0432\u0430\u0441 \u00ab" + hand.getHoverName().getString() + "\u00bb \u2014 \u0434\u0435\u0440\u0436\u0438\u0442\u0435 \u043a\u0440\u0435\u043f\u0447\u0435, \u043d\u043e \u043c\u0435\u043d\u044f \u043d\u0435 \u0442\u0440\u043e\u0433\u0430\u0439\u0442\u0435.";
			case 2:
				// Food level runs 0 to 20. At 6 or less the player is hungry, at 18 or more full,
				// and 7 to 17 counts as middling.
				if (food <= 6)
					return "P.S. \u0412\u044b \u0433\u043e\u043b\u043e\u0434\u043d\u044b (" + food + "/20)! \u0414\u043e\u043a\u0442\u043e\u0440 \u043d\u0430\u0441\u0442\u043e\u044f\u0442\u0435\u043b\u044c\u043d\u043e \u043f\u0440\u043e\u043f\u0438\u0441\u044b\u0432\u0430\u0435\u0442 \u0433\u043e\u0440\u044f\u0447\u0438\u0439 \u043e\u0431\u0435\u0434.";
				if (food >= 18)
					return "P.S. \u0421\u044b\u0442\u044b \u0438 \u0434\u043e\u0432\u043e\u043b\u044c\u043d\u044b (" + food + "/20) \u2014 \u0432\u043e\u0442 \u044d\u0442\u043e \u043f\u043e-\u0434\u043e\u043a\u0442\u043e\u0440\u0441\u043a\u0438.";
				return "P.S. \u0410\u043f\u043f\u0435\u0442\u0438\u0442 \u0441\u0440\u0435\u0434\u043d\u0438\u0439 (" + food + "/20) \u2014 \u043d\u0435 \u0437\u0430\u0431\u044b\u0432\u0430\u0439\u0442\u0435 \u043f\u0435\u0440\u0435\u043a\u0443\u0441\u044b\u0432\u0430\u0442\u044c.";
			case 3: {
				// The biome is read at this entity's block position, not the player's. Only the
				// path of the key is kept, so "minecraft:plains" shows as "plains". An
				// unregistered holder with no key gets the fallback text instead.
				String biome = level().getBiome(blockPosition())
						.unwrapKey()
						.map(k -> k.location().getPath())
						.orElse("\u043d\u0435\u0438\u0437\u0432\u0435\u0434\u0430\u043d\u043d\u044b\u0439 \u043a\u0440\u0430\u0439");
				return "P.S. \u0418 \u0434\u0430\u043b\u0435\u043a\u043e \u0436\u0435 \u0432\u0430\u0441 \u0437\u0430\u043d\u0435\u0441\u043b\u043e \u2014 \u00ab" + biome + "\u00bb. \u042d\u043a\u0437\u043e\u0442\u0438\u043a\u0430 \u0432\u0440\u0435\u0434\u043d\u0430 \u0434\u043b\u044f \u043d\u0435\u0440\u0432\u043e\u0432.";
			}
			case 4: {
				// Nether and End remarks take precedence. The day/night remark is only reached in
				// any other dimension.
				if (level().dimension() == Level.NETHER)
					return "P.S. \u0412 \u044d\u0442\u043e\u043c \u043f\u0435\u043a\u043b\u0435 \u0434\u0435\u0440\u0436\u0438\u0442\u0435\u0441\u044c \u043f\u043e\u0434\u0430\u043b\u044c\u0448\u0435 \u043e\u0442 \u043b\u0430\u0432\u044b, \u0443\u043c\u043e\u043b\u044f\u044e \u0432\u0430\u0441.";
				if (level().dimension() == Level.END)
					return "P.S. \u0417\u0434\u0435\u0448\u043d\u044f\u044f \u043f\u0443\u0441\u0442\u043e\u0442\u0430 \u0434\u0443\u0440\u043d\u043e \u0432\u043b\u0438\u044f\u0435\u0442 \u043d\u0430 \u0440\u0430\u0441\u0441\u0443\u0434\u043e\u043a \u2014 \u043d\u0435 \u0437\u0430\u0441\u0438\u0436\u0438\u0432\u0430\u0439\u0442\u0435\u0441\u044c.";
				// Day time keeps counting across days, so the modulo gives the position within one
				// 24000-tick day. For example, 37000 % 24000 = 13000, which counts as night.
				long t = level().getDayTime() % 24000L;
				return t >= 13000L
						? "P.S. \u041d\u043e\u0447\u044c \u043d\u0430 \u0434\u0432\u043e\u0440\u0435 \u2014 \u0441\u0430\u043c\u043e\u0435 \u043e\u043f\u0430\u0441\u043d\u043e\u0435 \u0432\u0440\u0435\u043c\u044f, \u0431\u0443\u0434\u044c\u0442\u0435 \u043d\u0430\u0447\u0435\u043a\u0443."
						: "P.S. \u0414\u0435\u043d\u044c \u0432 \u0440\u0430\u0437\u0433\u0430\u0440\u0435 \u2014 \u0438\u0434\u0435\u0430\u043b\u044c\u043d\u043e \u0434\u043b\u044f \u043f\u0440\u043e\u0433\u0443\u043b\u043a\u0438 \u043d\u0430 \u0441\u0432\u0435\u0436\u0435\u043c \u0432\u043e\u0437\u0434\u0443\u0445\u0435.";
			}
			case 5: {
				int armor = p.getArmorValue();
				// An armor value of 0 or less counts as none and 15 or more as strong. Values 1 to
				// 14 fall through to the middling remark.
				if (armor <= 0)
					return "P.S. \u0413\u0434\u0435 \u0432\u0430\u0448\u0430 \u0431\u0440\u043e\u043d\u044f, \u0442\u043e\u0432\u0430\u0440\u0438\u0449?! \u0413\u043e\u043b\u044b\u043c \u0432 \u0431\u043e\u0439 \u2014 \u0432\u0435\u0440\u0445 \u0431\u0435\u0437\u0440\u0430\u0441\u0441\u0443\u0434\u0441\u0442\u0432\u0430.";
				if (armor >= 15)
					return "P.S. \u0411\u0440\u043e\u043d\u044f \u0434\u043e\u0431\u0440\u043e\u0442\u043d\u0430\u044f \u2014 \u043f\u0440\u0438\u044f\u0442\u043d\u043e \u043b\u0435\u0447\u0438\u0442\u044c \u0440\u0430\u0437\u0443\u043c\u043d\u043e\u0433\u043e \u043f\u0430\u0446\u0438\u0435\u043d\u0442\u0430.";
				return "P.S. \u0411\u0440\u043e\u043d\u044f \u0442\u0430\u043a \u0441\u0435\u0431\u0435 \u2014 \u043f\u043e\u0434\u043b\u0430\u0442\u0430\u0439\u0442\u0435 \u0435\u0451 \u043f\u0440\u0438 \u043f\u0435\u0440\u0432\u043e\u0439 \u0432\u043e\u0437\u043c\u043e\u0436\u043d\u043e\u0441\u0442\u0438.";
			}
			case 6: {
				// Moon phase runs 0 to 7, where 0 is the full moon, so the other branch prints 1
				// to 7 out of 7.
				int moon = level().getMoonPhase();
				return moon == 0
						? "P.S. \u041f\u043e\u043b\u043d\u043e\u043b\u0443\u043d\u0438\u0435! \u0422\u0432\u0430\u0440\u0438 \u043d\u044b\u043d\u0447\u0435 \u0437\u043b\u0435\u0435 \u043e\u0431\u044b\u0447\u043d\u043e\u0433\u043e \u2014 \u0431\u0435\u0440\u0435\u0433\u0438\u0442\u0435\u0441\u044c."
						: "P.S. \u0424\u0430\u0437\u0430 \u043b\u0443\u043d\u044b \u2014 " + moon + "/7; \u043d\u043e\u0447\u044c\u044e \u0434\u0435\u0440\u0436\u0438\u0442\u0435 \u0443\u0445\u043e \u0432\u043e\u0441\u0442\u0440\u043e.";
			}
		}
		return null;
	}

	private static final String[] DISRESPECT = new String[]{"Бить врача в бессмертном режиме? Какая невоспитанность. Прощайте, сэр.",
			"Читер с кулаками — не боец, а клиент психиатра. Я откланяюсь.",
			"Нет уж, с трусами из креатива я дел не имею. Живите как хотите.",
			"Фи! В приличном обществе так себя не ведут. Меня здесь больше нет.",
			"Бессмертный забияка? Скучно и недостойно. Адью.",
			"С тем, кто прячется за бессмертие, доктору говорить не о чем.",
			"Настоящий мужчина не машет кулаками в неуязвимости. Стыдно.",
			"Нет-нет, такой пациент мне неинтересен. Всего доброго.",
			"Я лечу людей, а не капризных бессмертных шалунов. Прощайте.",
			"Кулаки в креативе — это диагноз, но лечить его я не стану. Адью, сэр.",
			"Драться в неуязвимости — верх бесстыдства. Я ухожу.",
			"С читерами не работаю принципиально. Прощайте, сэр.",
			"Фи, какая пошлость — бить бессмертным кулаком. Адью.",
			"Нет уж, увольте. С трусами в креативе мне не по пути.",
			"Бессмертный задира? Диагноз ясен, лечение отменяется.",
			"Я врач, а не игрушка для читеров. Всего наилучшего.",
			"Так ведут себя только невоспитанные. Меня тут нет.",
			"Прячетесь за неуязвимость? Стыдно, товарищ. Прощайте.",
			"Не тратьте моё время бессмертными шалостями. Адью.",
			"С тем, кто не рискует ничем, доктору говорить не о чем."};

}
