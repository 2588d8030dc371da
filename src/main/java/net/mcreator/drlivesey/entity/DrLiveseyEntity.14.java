package net.mcreator.drlivesey.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;

public class DrLiveseyEntity extends Monster {

    private boolean friendly = true;

    // === ЗАБОТА О ЖИВОТНЫХ ===
    private int careTimer = 0;

    // Доктор следует за уважающим его игроком в другое измерение
    private int portalFollowTimer = 0;
    /**
     * Runs only for a friendly doctor that is not scripted and has no target. It jumps to another
     * dimension only when no player to follow is found in this one.
     */
    private void tickPortalFollow(ServerLevel level) {
        if (!friendly || scripted() || getTarget() != null) return;

        // Counting down here means the search below runs once every 41 calls, not on every call.
        if (portalFollowTimer > 0) { portalFollowTimer--; return; }
        portalFollowTimer = 40; // 2 сек

        // Если есть за кем идти в этом мире — никуда не переходим
        Player nearby = pickFollowPlayer();
        if (nearby != null) return;

        // Ищем игрока с высокой репутацией в другом измерении
        for (ServerLevel dim : level.getServer().getAllLevels()) {
            // Players in the doctor's own level are skipped, so a teleport always changes
            // dimension.
            if (dim == level) continue;
            for (ServerPlayer p : dim.players()) {
                if (p.isSpectator() || !p.isAlive()) continue;
                // Only a player with reputation of 30 or more pulls the doctor across. The first
                // such player found, in level iteration order, wins.
                if (getRep(p) >= 30) {
                    say(level, "Куда это вы, товарищ? Постойте, я с вами!");
                    // Lands on the player's position 0.2 higher with zero velocity and keeps the
                    // doctor's current rotation.
                    this.teleport(new net.minecraft.world.level.portal.TeleportTransition(
                        dim, new net.minecraft.world.phys.Vec3(p.getX(), p.getY() + 0.2, p.getZ()),
                        net.minecraft.world.phys.Vec3.ZERO, getYRot(), getXRot(),
                        net.minecraft.world.level.portal.TeleportTransition.DO_NOTHING));
                    // A longer cooldown after a jump, 200 calls, keeps the doctor from checking
                    // again right away.
                    portalFollowTimer = 200;
                    return;
                }
            }
        }
    }

    private void tickCareAnimals(ServerLevel level) {
        if (!friendly || scripted() || getTarget() != null) return;

        if (careTimer > 0) { careTimer--; return; }
        // random.nextInt(200) gives 0..199, so the wait is 200 to 399 calls.
        careTimer = 200 + random.nextInt(200); // 10-20 сек

        // Ищем взрослое животное без любви
        net.minecraft.world.entity.animal.Animal chosen = null;
        for (net.minecraft.world.entity.animal.Animal a : level.getEntitiesOfClass(
            net.minecraft.world.entity.animal.Animal.class, getBoundingBox().inflate(10))) {
            // Each cycle picks only the first eligible animal within 10 blocks.
            if (!a.isBaby() && a.canFallInLove() && !a.isInLove()) {
                chosen = a;
                break;
            }
        }
        if (chosen != null) {
            chosen.setInLove(null); // доктор вызвал любовь без игрока
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.HEART,
                chosen.getX(), chosen.getY() + 0.8, chosen.getZ(), 5, 0.3, 0.3, 0.3, 0);
            // There is a one-in-three chance of a remark.
            if (random.nextInt(3) == 0) say(level, BREED_LINES[random.nextInt(BREED_LINES.length)]);
        }

        // === РАЗМНОЖЕНИЕ МАЙНКРАФТ-ЖИТЕЛЕЙ ===
        // Ищем двух взрослых жителей поблизости
        net.minecraft.world.entity.npc.Villager dvVillager = null;
        net.minecraft.world.entity.npc.Villager drVillager = null;
        // Takes the first two living adult villagers within 10 blocks. The loop stops as soon as
        // the second is found.
        for (net.minecraft.world.entity.npc.Villager v : level.getEntitiesOfClass(
            net.minecraft.world.entity.npc.Villager.class, getBoundingBox().inflate(10))) {
            if (v.isBaby() || !v.isAlive()) continue;
            if (dvVillager == null) { dvVillager = v; }
            else if (drVillager == null) { drVillager = v; break; }
        }
        // A baby appears only one time in three. Nothing checks the villagers' own readiness to
        // breed.
        if (dvVillager != null && drVillager != null && random.nextInt(3) == 0) {
            // Каждому жителю — по буханке хлеба
            feedBread(level, dvVillager);
            // Bread is dropped before the spawn, so both loaves appear even when create returns
            // null.
            feedBread(level, drVillager);
            // Спавним маленького жителя между ними
            net.minecraft.world.entity.npc.Villager baby =
                net.minecraft.world.entity.EntityType.VILLAGER.create(
                    level, net.minecraft.world.entity.EntitySpawnReason.BREEDING);
            if (baby != null) {
                // The baby spawns at the midpoint of the two parents, e.g. X 10 and 14 give 12.
                double mx = (dvVillager.getX() + drVillager.getX()) / 2;
                double my = (dvVillager.getY() + drVillager.getY()) / 2;
                double mz = (dvVillager.getZ() + drVillager.getZ()) / 2;
                // Baby state and position are set before addFreshEntity, so the villager enters
                // the world already small.
                baby.setBaby(true);
                baby.setPos(mx, my, mz);
                baby.setYRot(random.nextFloat() * 360);
                level.addFreshEntity(baby);
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.HEART,
                    mx, my + 1, mz, 8, 0.4, 0.4, 0.4, 0);
                say(level, BREED_LINES[random.nextInt(BREED_LINES.length)]);
            }
        }
    }

    // Кинуть хлеб к ногам жителя
    private void feedBread(ServerLevel level, net.minecraft.world.entity.npc.Villager v) {
        net.minecraft.world.entity.item.ItemEntity bread =
            new net.minecraft.world.entity.item.ItemEntity(level,
                v.getX(), v.getY() + 0.5, v.getZ(),
                new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.BREAD, 1));
        // Nobody can pick the bread up for 10 ticks.
        bread.setPickUpDelay(10);
        level.addFreshEntity(bread);
        level.sendParticles(net.minecraft.core.particles.ParticleTypes.HAPPY_VILLAGER,
            v.getX(), v.getY() + 1, v.getZ(), 4, 0.3, 0.3, 0.3, 0);
    }

    // === ХЛЕБ — ПРЕДЛАГАЕТ И ПРОСИТ ===
    private static final String[] BREAD_OFFER = {
        "Держите хлебушка, товарищ, — на голодный желудок не лечатся!",
        "Вот, свежий хлеб. Ешьте, ешьте, силы вам ещё пригодятся.",
        "Пациент должен быть сыт! Возьмите хлеба, не стесняйтесь.",
        "Голод — не тётка. Нате вам хлеба, поправляйтесь."
    };
    private static final String[] BREAD_ASK = {
        "А не найдётся ли у вас хлебушка, товарищ? Доктор тоже человек.",
        "Поделитесь корочкой хлеба, а? Уж больно проголодался.",
        "Товарищ, хлебца не подкинете? За мной не заржавеет.",
        "Эх, сейчас бы хлебушка... не угостите старого доктора?"
    };

    // === СМЕРТЬ УВАЖАЕМОГО ИГРОКА ===
    public void onRespectedPlayerDied(ServerLevel level, Player p) {
        // A squared distance of 9 means within 3 blocks.
        if (distanceToSqr(p) <= 9) {
            say(level, "Я не успел!.. Держитесь, товарищ, я вытащу вас с того света!");
        } else { say(level, "Эх... слишком далеко я был. Простите, что не уберёг."); }
    }

    // === НАСТРОЕНИЕ ДОКТОРА ===
    private static final String[] MOOD_HAPPY = {
        "Отличный денёк, товарищ! Так и тянет на подвиги во имя здоровья!",
        "Хорошее настроение — лучшее лекарство. Чувствую прилив сил!",
        "Ах, как славно! В такие минуты хочется лечить всех подряд!",
        "Бодрость духа, товарищ! Доктор сегодня в ударе!"
    };

    private static final String[] MOOD_GRIM = {
        "Хм. Скверная обстановка. Держитесь ближе, товарищ.",
        "Не нравится мне это место. Нервы, знаете ли, и у докторов есть.",
        "Мрачно вокруг. В такие часы особенно берегите себя.",
        "Чувствую тревогу в воздухе. Будьте начеку."
    };

    // Приветствие почётного пациента
    private static final String[] HONORED_GREETING = {
        "О, мой почётный пациент! Для вас — лучшая забота и капелька регенерации.",
        "Вас-то я и рад видеть, уважаемый товарищ! Здоровья вам с избытком.",
        "Мой любимый пациент! Держите частичку докторской силы.",
        "Для такого достойного человека мне ничего не жаль. Живите здорово!"
    };

    // === НИЗКИЙ ХП — ЛЕЧИТ БЕЗ СПРОСА ===
    private static final String[] LOWHP_CARE = {
        "Куда же вы так изранено, товарищ?! Немедленно — регенерация!",
        "Держитесь! Доктор не даст вам угаснуть. Вот, лечебное.",
        "Вы едва живы! Стойте смирно, я вас подлатаю.",
        "Ай-ай, столько ран! Регенерацию — срочно!"
    };

    // === ГОЛОД — СОВЕТ ===
    private static final String[] HUNGER_CARE = {
        "Голодны? Никуда не годится! Вот вам хлеба, товарищ, ешьте.",
        "На голодный желудок не воюют. Держите паёк от доктора.",
        "Э, да вы отощали! Хлеб — держите, и никаких возражений.",
        "Пустой живот — прямой путь к хвори. Вот, подкрепитесь."
    };

    // === ЧИТЕРСТВО / ТВОРЧЕСКИЙ РЕЖИМ ===
    private static final String[] CHEAT_SARCASM = {
        "Ах, летаем и бессмертны? Занятно. Но настоящий пациент лечится честно.",
        "Творческий режим, значит? Ну-ну. Мошенничество — тоже болезнь, товарищ.",
        "Порхаете, как мотылёк? Хм. Доктор предпочитает честные ноги.",
        "Читерство — недуг духа. Но так уж и быть, осмотрю и вас."
    };
}
