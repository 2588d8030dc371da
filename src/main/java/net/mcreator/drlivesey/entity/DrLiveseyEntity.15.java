package net.mcreator.drlivesey.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;

/**
 * Each line pool below is a fixed, shared array of four Russian phrases.
 */
public class DrLiveseyEntity extends Monster {

    /**
     * Starts true, so a newly created doctor is friendly until this flag is changed.
     */
    private boolean friendly = true;

    // Диалоги на русском
    private static final String[] DOPING_SARCASM = {
        "Сколько зелий в вас плещется! Допинг — не по-докторски, товарищ.",
        "От вас за версту несёт варевом. Это уже не лечение, а баловство!",
        "Столько усилений разом? Ну-ну, олимпиец вы наш.",
        "Химией накачались? Осторожнее, а то печень — не запасная."
    };

    private static final String[] DUEL_ETIQUETTE = {
        "Один на один? Что ж, дуэль — так дуэль. Деритесь достойно, товарищ!",
        "Уважаю храбреца, вышедшего в одиночку. Но пощады не ждите!",
        "Благородный поединок! Доктор ценит смелость... и всё равно победит.",
        "Только вы да я? Прекрасно. Покажите, чего вы стоите!"
    };

    private static final String[] DANCE_LINES = {
        "А ну-ка, под музыку! Доктор Ливси знает толк в пляске!",
        "Хе-хе-хе! Ноги сами пустились в пляс, товарищ!",
        "Танец — тоже терапия! Присоединяйтесь!",
        "Гляньте, как отплясывает старый доктор! Фонк в крови!"
    };

    private static final String[] NETHER_CARE = {
        "В таком пекле — без огнестойкости никак! Держите, товарищ.",
        "Ловите зелье огнестойкости — тут и черти обжигаются!",
        "Не хватало ещё вам обгореть. Вот, накладываю защиту от огня.",
        "Адское местечко! Огнестойкость — за счёт доктора."
    };

    private static final String[] END_ANTIC = {
        "А ну пошёл вон, перерост! Не мешай доктору работать!",
        "Кыш, ящерица! Получай — и лети себе подальше!",
        "Даже дракону не поздоровится от доктора Ливси! Хе-хе!",
        "Отдыхай, крылатый! Курс воздухотерапии за счёт заведения!"
    };

    private static final String[] BREED_LINES = {
        "Плодитесь и размножайтесь, зверушки! Доктор благословляет.",
        "Любовь — лучшее лекарство! Даже для скотинки.",
        "Пусть будет больше здоровой живности, товарищи!",
        "Хе-хе, весна в сердцах! Размножайтесь на здоровье."
    };

    /**
     * The ambient, hurt and death sounds all reuse the wandering trader's vanilla sounds instead
     * of custom ones.
     */
    @Override
    protected SoundEvent getAmbientSound() { return SoundEvents.WANDERING_TRADER_AMBIENT; }
    @Override
    protected SoundEvent getHurtSound(DamageSource source) { return SoundEvents.WANDERING_TRADER_HURT; }
    @Override
    protected SoundEvent getDeathSound() { return SoundEvents.WANDERING_TRADER_DEATH; }
    
    public boolean isFriendly() { return friendly; }
    
    /**
     * Acts only on a server-side level. On the client the call does nothing, so hostility has to
     * be forced from server code. The given target is passed through as the one to turn on.
     */
    public void forceHostile(LivingEntity target) {
        if (this.level() instanceof ServerLevel sl) becomeHostile(sl, target);
    }

}
