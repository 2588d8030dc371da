package net.mcreator.drlivesey.entity;

import java.util.function.UnaryOperator;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.monster.Monster;

public class DrLiveseyEntity extends Monster {
    private final ServerBossEvent bossInfo = new ServerBossEvent(Component.literal("Доктор Ливси"), BossEvent.BossBarColor.GREEN, BossEvent.BossBarOverlay.PROGRESS);

    /**
     * Linear scale, for example level 3 gives 21.
     */
    private static int xpForLevels(int lvl){ return lvl*7; }

    /**
     * The parting line is said only on a server level, and the boss bar is emptied before discard
     * so that no player keeps a bar for a removed entity.
     */
    public void despawnSilently(){
        if (level() instanceof ServerLevel sl) say(sl,"Нет, сэр, я в Майн так не играю!");
        bossInfo.removeAllPlayers();
        discard();
    }
    private int ambientCd = 0;
    // Speaks only when the ambient cooldown has run out, then restarts it.
    private boolean sayAmbient(ServerLevel level, String text){ if(ambientCd>0) return false; ambientCd = 260+random.nextInt(200); say(level,text); return true; }
    /**
     * Uses the default laugh prefix.
     */
    public void say(ServerLevel level, String text){ say(level, "*смеётся*", text); }
    /**
     * One component is built and the same instance is sent to every player in range.
     */
    public void say(ServerLevel level, String laugh, String text){
        MutableComponent c = Component.literal("[Доктор Ливси] ").withStyle((UnaryOperator<Style>)s->s.withColor(TextColor.fromRgb(0x2ECC40)));
        // A null laugh leaves out the italic part, and the prefix runs straight into the quoted
        // text.
        if(laugh!=null) c.append(Component.literal(laugh+" ").withStyle((UnaryOperator<Style>)s->s.withColor(TextColor.fromRgb(0x7FFF00)).withItalic(true)));
        c.append(Component.literal("— \""+text+"\"").withStyle((UnaryOperator<Style>)s->s.withColor(TextColor.fromRgb(0xFFE000))));
        // The range is compared squared against 96*96 = 9216, so players within 96 blocks receive
        // the message, and no square root is taken.
        for (ServerPlayer p : level.players()) if (p.distanceToSqr(this) < 96*96) p.sendSystemMessage(c);
    }
    /**
     * WARN holds warning lines and AGGRO holds lines for turning hostile.
     */
    private static final String[] WARN = {
        "Одумайся!", "Одумайся, приятель, пока не поздно!", "Спокойно, товарищ, уберите кулаки — я мирный доктор.",
        "Ещё один такой тычок, и приём станет платным... кровью.", "Я терпелив, но терпение — не бесконечный ресурс, приятель.",
        "Полегче! Врача бить — дурная примета.", "Вы уверены, что хотите со мной ссориться? Подумайте дважды.",
        "Руки при себе, товарищ, иначе выпишу вам направление в реанимацию.", "Не доводите старика до греха, приятель.",
        "Последнее предупреждение, дорогой пациент. Дальше — только больно.",
        "Уберите руки, товарищ, я вам не боксёрская груша!", "Ещё раз — и придётся выписать вам постельный режим принудительно.",
        "Джентльмены так себя не ведут, приятель. Остановитесь.", "Я пришёл лечить, а не драться. Не путайте роли, товарищ.",
        "Кулаки убрал — молодец. Не убрал — пеняй на себя.", "Считаю до трёх, приятель. И это не шутка доктора.",
        "Ай-ай-ай, разве так встречают врача? Прекратите немедленно.", "Моё терпение — редкое лекарство, и вы его расходуете зря.",
        "Тише, тише, товарищ. Не будите во мне хирурга.", "Я предупреждаю вежливо. В следующий раз будет диагноз." };
    private static final String[] AGGRO = {
        "Слово \"Ром\" и слово \"Смерть\" означают для вас одно и то же!", "Считаете, вы смеетесь напасть? — Считаю, я уже смеюсь!",
        "Ну что же вы, приятель? Плохо меня услышали?", "А-ха-ха! Ну что ж..", "Что ж, приём переходит в активную фазу. Не дёргайтесь!",
        "Вы сами напросились на полный курс лечения, товарищ.", "Терпение доктора закончилось — начинается терапия!", "Ах так?! Тогда лечу без анестезии!",
        "Диагноз ясен: острая невоспитанность. Лекарство — у меня в кулаках.", "Раз по-хорошему не понимаете — будет по-докторски!",
        "А-ха-ха-ха! Ну держитесь, дорогой пациент!", "Считайте, что запись на приём закрыта. Навсегда.", "Всё, приём окончен по-хорошему — начинаем по-плохому!",
        "Вы сами выбрали тяжёлую форму лечения, товарищ!", "А-ха-ха! Что ж, доставайте страховку — она вам понадобится.",
        "Хватит любезностей! Скальпель наголо!", "Ну, держите халат крепче — сейчас будет буря!", "Диагноз: неизлечимая наглость. Приступаю к операции!",
        "Вы разбудили доктора не с той ноги, приятель!", "Тишина в палате! Начинается принудительная терапия.", "Со мной шутки плохи, товарищ. Сейчас поймёте почему.",
        "Ром и Смерть, приятель. Выбор за вами уже сделан — мной.", "Раз уж вы настаиваете — извольте на полный курс!", "А-ха-ха-ха! Обожаю, когда пациент сам напрашивается!" };
}
