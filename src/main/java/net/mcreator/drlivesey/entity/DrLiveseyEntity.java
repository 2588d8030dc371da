package net.mcreator.drlivesey.entity;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

public class DrLiveseyEntity extends Monster {

    /** Минимальный интервал между фразами. */
    private int ambientCd = 0;
    private int noteAcceptCd = 0;

    private boolean sleeping = false;
    public static final float MAX_HP = 1000.0F;
    private boolean friendly = true;
    private int playerWarnings = 0;
    private UUID rememberedEnemy = null;
    private int ticksSinceHurt = 0;
    /**
     * Each entry is {tick, damage × 1000}, kept in tick order.
     */
    private final Deque<long[]> recentHits = new ArrayDeque<>();
    private int strengthRefresh = 0;

    private double prevX, prevZ;             // для anti-knockback
    private int globalCooldown = 100;        // пауза между спецприёмами
    private int castId = 0;                  // 0 — нет каста
    private int castTicks = 0;
    private int castDuration = 0;
    private int arrowSalvos = 0, arrowSalvoTimer = 0, arrowsInSalvo = 0, arrowShotTimer = 0;
    private int rapidHits = 0, rapidTimer = 0;
    /**
     * -1 means no crystal fuse is running; 0 or more counts as busy.
     */
    private int crystalFuse = -1;            // <0 — не горим
    private final List<UUID> myCrystals = new ArrayList<>();
    private int rushCooldown = 240;
    private int rushTicks = 0;
    private boolean rushHit = false;
    private boolean rushFrantic = false;
    private boolean jumping = false;
    private int jumpTicks = 0;
    private boolean hasSword = false;
    private int swordAttackDelay = 0;        // кд на атаку мечом
    private int paperTimer = 80;
    private final Map<UUID, Integer> sneakTicks = new HashMap<>();
    private int funkTimer = 200;
    private boolean funkPlaying = false;
    private int funkStopTimer = 0;
    private boolean waitingForInventory = false;
    private int inventoryWaitPhrase = 0;
    private int chatterTimer = 300;
    private final Map<UUID, Integer> pendingNotes = new HashMap<>();
    private int noteTauntTimer = 400;
    private final Map<UUID, Long> noteGrace = new HashMap<>();
    private final Map<UUID, UUID> noteGraceItem = new HashMap<>();
    private int noteGraceScan = 0;
    private int examineTimer = 200;
    private int healMobTimer = 200;
    private UUID healRushTarget = null;
    private int healRushTicks = 0;
    private int healScanTimer = 0;
    private UUID arrivalTarget = null;
    private int arrivalPhase = 0;
    private int stareTicks = 0;
    private int arrivalStuck = 0;
    private double arrivalLastDist = -1;
    private final Map<UUID, Integer> greetCooldown = new HashMap<>();
    private int emoteTimer = 100;
    private final Set<UUID> humiliated = new HashSet<>();
    private UUID shooTarget = null;
    private int shooTicks = 0;
    private int shooPhraseTimer = 0;
    private final Map<UUID, Integer> shooCooldown = new HashMap<>();
    private final Map<UUID, Long> lastGiftTick = new HashMap<>();
    private int bribeGiven = 0;
    private int bribeWindow = 0;
    private int bribeTimer = 0;
    private int worriedTimer = 0;
    private int panicJumpCooldown = 0;
    private int praiseTimer = 500;
    private boolean peacefulWarned = false;
    private int waterAvoidTimer = 0;

    private final ServerBossEvent bossInfo = new ServerBossEvent(Component.literal("Доктор Ливси"),
                BossEvent.BossBarColor.GREEN,
                BossEvent.BossBarOverlay.PROGRESS);

    private static final String SND_FONK = "chisto_fonk";
    private static final String SND_ROM = "slovo_rom_i_slovo_smert";
    private static final String SND_ROMF = "slovo_rom_i_slovo_smert_pod_fonk";
    private static final String SND_SMOKING =
            "smoking_is_bad_tire_ot_livsey";

    public DrLiveseyEntity(EntityType<DrLiveseyEntity> type, Level world) {
        super(type, world);
        this.xpReward = 0;
        this.prevX = this.getX();
        this.prevZ = this.getZ();
        // Floating lets the path navigator plan routes through water.
        if (this.getNavigation() instanceof GroundPathNavigation gp) gp.setCanFloat(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, MAX_HP)
                .add(Attributes.ATTACK_DAMAGE, 8.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.30D)
                .add(Attributes.FOLLOW_RANGE, 96.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D)
                .add(Attributes.ATTACK_KNOCKBACK, 1.0D)
                .add(Attributes.STEP_HEIGHT, 1.0D);
    }

    public static void init(RegisterSpawnPlacementsEvent event) {
        // естественного спавна нет
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Lower numbers have higher priority; floating comes before everything else.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new LivseyComboGoal(this));
        this.goalSelector.addGoal(2, new GuardDefenseGoal(this));
        this.goalSelector.addGoal(3, new FollowRespectedPlayerGoal(this));
        this.goalSelector.addGoal(4, new WaterAvoidingRandomStrollGoal(this, 0.9D));
        this.goalSelector.addGoal(5, new LookAtPlayerGoal(this, Player.class, 16.0F, 0.9F));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 12.0F));
        this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));
    }

    @Override
    public void startSeenByPlayer(ServerPlayer p) {
        super.startSeenByPlayer(p);
        // The boss bar is shown only to players currently tracking the entity.
        this.bossInfo.addPlayer(p);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer p) {
        super.stopSeenByPlayer(p);
        this.bossInfo.removePlayer(p);
    }

    /**
     * He never despawns by distance or in peaceful mode.
     */
    @Override
    public boolean removeWhenFarAway(double distance) { return false; }

    @Override
    public boolean shouldDespawnInPeaceful() { return false; }

    // =====================================================================
    //  Тик
    // =====================================================================
    @Override
    public void tick() {
        super.tick();
        // All behaviour runs on the server side only.
        if (this.level() instanceof ServerLevel sl) serverTick(sl);
    }

    /** Занят спецприёмом. */
    private boolean busy() {
        return castId != 0 || rushTicks > 0 || jumping
                || arrowSalvos > 0 || rapidHits > 0 || crystalFuse >= 0;
    }

    /** Выполняет сценарий: спит, идёт к игроку, ждёт инвентарь или прогоняет игрока. */
    private boolean scripted() {
        return sleeping || arrivalPhase != 0 || waitingForInventory || shooTarget != null;
    }

    private void serverTick(ServerLevel level) {
        // Boss bar progress is health over max health, in the range 0..1.
        this.bossInfo.setProgress(this.getHealth() / this.getMaxHealth());
        ticksSinceHurt++;
        if (globalCooldown > 0) globalCooldown--;
        if (ambientCd > 0) ambientCd--;
        if (rushCooldown > 0) rushCooldown--;
        if (swordAttackDelay > 0) swordAttackDelay--;
        if (noteAcceptCd > 0) noteAcceptCd--;

        // Air is refilled every tick, so he never drowns.
        if (getAirSupply() < getMaxAirSupply()) setAirSupply(getMaxAirSupply()); // не задыхается
        tickRegen();
        updateFistDamage();
        updateSword();
        tickLowHpRegenBuff();

        // вернуть запомненного врага, если цель потеряна
        if (!friendly && getTarget() == null && rememberedEnemy != null) {
            Entity e = level.getEntity(rememberedEnemy);
            if (e instanceof LivingEntity le && le.isAlive()) setTarget(le);
        }

        pushAwayMonsters(level);
        checkBigThreats(level);
        tickSneakBefriend(level);
        tickPapers(level);
        tickFunk(level);
        tickArrival(level);
        tickInventoryWait(level);
        tickShoo(level);
        tickHealRush(level);
        tickHealMobs(level);
        tickNoteTaunt(level);
        tickNoteGrace(level);
        tickChatter(level);
        tickExamine(level);
        tickLiveliness(level);
        tickPeaceful(level);
        tickPortalFollow(level);
        tickWater(level);
        tickYLevel(level);
        tickLowHp(level);
        tickNoteHeldScan(level);
        tickNoteFury(level);
        tickCompanion(level);
        tickDiagnosis(level);
        tickRepDecay();
        tickMoodAmbient(level);
        tickWatchPlayer(level);
        tickCheatSarcasm(level);
        tickDuelEtiquette(level);
        tickDance(level);
        tickDimensionAntics(level);
        tickCareAnimals(level);
        tickInventory(level);
        tickSleep(level);
        tickBarter(level);
        tickEnrage(level);
        tickAnnounce(level);
        tickDayCycle(level);
        tickOffers(level);

        // In scripted states no new attack starts, but moves already under way still advance
        // below.
        boolean paused = sleeping || arrivalPhase != 0 || waitingForInventory || shooTarget != null;

        LivingEntity target = this.getTarget();
        if (target != null && !friendly && !paused) {
            maybeRush(level, target);
            tickArrows(level, target);
            tickRapid(level, target);
            if (!busy() && globalCooldown <= 0) chooseSpecial(level, target);
        }

        // These run whatever the target or pause state, so a started move always finishes.
        if (castId != 0) tickCast(level);
        if (crystalFuse >= 0) tickCrystals(level);
        if (rushTicks > 0) tickRush(level);
        if (jumping) tickJump(level);

        // The position is stored after rush and jump movement. maybeAntiKnockback then measures
        // only the displacement that happened since the end of the previous server tick.
        prevX = this.getX();
        prevZ = this.getZ();
    }

    // ===== Жизнеобеспечение =====
    private void tickRegen() {
        // базово +2 каждые 40 тиков; без урона — дополнительно каждые 20 тиков
        if (tickCount % 40 == 0) this.heal(2.0F);
        // The +2 every 40 ticks always applies. On ticks that are multiples of 40 it can stack
        // with one of these bonuses. Below 50 HP after 200 quiet ticks he heals 24, below 100 HP
        // after 100 ticks he heals 12, and otherwise after 100 ticks he heals 4.
        if (tickCount % 20 == 0) {
            float hp = this.getHealth();
            if (hp < MAX_HP * 0.05F && ticksSinceHurt >= 200) this.heal(24.0F);
            else if (hp < MAX_HP * 0.10F && ticksSinceHurt >= 100) this.heal(12.0F);
            else if (ticksSinceHurt >= 100) this.heal(4.0F);
        }
    }

    /** При HP <= 15 — регенерация III. */
    private void tickLowHpRegenBuff() {
        // Amplifier 2 is Regeneration III. A 60-tick effect refreshed every 20 ticks stays active
        // for as long as HP is at or below 15.
        if (this.getHealth() <= 15.0F && tickCount % 20 == 0) {
            this.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 60,
                    2, false, true, true));
        }
    }

    /** Кулаки: 8 / 12 (HP <= 90%) / 16 (HP <= 80%). С мечом не трогаем. */
    private void updateFistDamage() {
        // While hasSword is set, the attack damage base value is left as is.
        if (hasSword) return;
        float hp = this.getHealth();
        // The lower bracket is checked first. HP at or below 800 gives 16, at or below 900 gives
        // 12, and above that gives 8.
        double dmg = hp <= MAX_HP * 0.80F ? 16.0 : hp <= MAX_HP * 0.90F ? 12.0 : 8.0;
        AttributeInstance attr = this.getAttribute(Attributes.ATTACK_DAMAGE);
        // The base value is written only when it changes.
        if (attr != null && attr.getBaseValue() != dmg) attr.setBaseValue(dmg);
    }

    /**
     * Перехват урона: удар режется до 50, при HP <= 100 — до 20. Игрок в творческом
     * режиме погибает, а доктор исчезает. Игроки в дружелюбном режиме получают
     * два предупреждения, третий удар делает доктора враждебным.
     */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // The 50 cap applies first. The 20 cap uses health from before this hit, so a blow that
        // drops HP below 100 is still limited only to 50.
        if (amount > 50F) amount = 50F;
        if (this.getHealth() <= 100F && amount > 20F) amount = 20F;
        // This returns before super.hurtServer, so the hit deals no damage. The boss bar viewers
        // are removed before the entity is discarded.
        if (amount > 0F && source.getEntity() instanceof ServerPlayer cp && cp.isCreative()) {
            say(level, DISRESPECT[random.nextInt(DISRESPECT.length)]);
            playVoice(level, SND_SMOKING, 1.0F);
            cp.setHealth(0.0F);
            cp.die(level.damageSources().magic());
            this.bossInfo.removeAllPlayers();
            this.discard();
            return false;
        }
        // удар прогоняемого игрока прерывает прогон
        if (amount > 0F && source.getEntity() instanceof Player rp
                && rp.getUUID().equals(shooTarget)) {
            // Putting 0 into the cooldown map lets this player be targeted for shooing again
            // without waiting.
            shooCooldown.put(shooTarget, 0);
            shooTarget = null;
            shooTicks = 0;
        }
        Entity attacker = source.getEntity();
        if (amount > 0F && attacker instanceof Player p && !p.isCreative()) {
            if (friendly) {
                playerWarnings++;
                if (playerWarnings < 3) {
                    // Warnings 1 and 2 show WARN[0] and WARN[1], clamped to the last entry if the
                    // array is shorter. The third hit turns him hostile.
                    say(level, WARN[Math.min(playerWarnings - 1, WARN.length - 1)]);
                } else {
                    becomeHostile(level, p);
                }
            } else {
                rememberedEnemy = p.getUUID();
                setTarget(p);
            }
        } else if (amount > 0F && attacker instanceof Mob mob
                && !(attacker instanceof DrLiveseyEntity)) {
            if (friendly) becomeHostile(level, mob);
            else setTarget(mob);
        }
        // super receives the capped amount. When it returns false, none of the after-hit reactions
        // below run, and ticksSinceHurt is not reset.
        boolean result = super.hurtServer(level, source, amount);
        if (result && amount > 0F) {
            ticksSinceHurt = 0;
            trackBurst(level, amount);
            maybeAntiKnockback(level, attacker);
            // лёгкий отскок от ударившего игрока
            if (attacker instanceof Player) {
                Vec3 nudge = new Vec3(
                        this.getX() - attacker.getX(), 0, this.getZ() - attacker.getZ());
                // The nudge is skipped when the attacker stands on the same spot, which avoids
                // normalizing a zero vector.
                if (nudge.lengthSqr() > 0.0001) {
                    nudge = nudge.normalize().scale(0.22);
                    this.setDeltaMovement(this.getDeltaMovement().add(nudge.x, 0.10, nudge.z));
                    this.hasImpulse = true;
                    this.hurtMarked = true;
                }
            }
        }
        return result;
    }

    /** Переход в бой: цель, реплика, рёв, голос и фонк. */
    private void becomeHostile(ServerLevel level, LivingEntity enemy) {
        friendly = false;
        rememberedEnemy = enemy.getUUID();
        setTarget(enemy);
        say(level, AGGRO[random.nextInt(AGGRO.length)]);
        level.playSound(null, this.getX(), this.getY(), this.getZ(),
                SoundEvents.WARDEN_ROAR, SoundSource.HOSTILE, 1.2F, 1.2F);
        playVoice(level, random.nextBoolean() ? SND_ROM : SND_ROMF, 1.0F);
        forceFunk(level);
    }

    /** Бурст: больше 20 урона за 100 тиков → Strength на 10 с + реплика
     *  (не чаще раза в 100 ударов). При HP <= 250 — Strength II. */
    private void trackBurst(ServerLevel level, float amount) {
        long now = tickCount;
        // события как [тик, урон * 1000]
        recentHits.addLast(new long[] {now, (long) (amount * 1000)});
        // Drops hits older than 100 ticks from the front. Entries are added in tick order, so only
        // the head needs checking. For example, hits of 12 and 9 within 100 ticks sum to 21, which
        // is more than 20 and grants Strength.
        while (!recentHits.isEmpty() && now - recentHits.peekFirst()[0] > 100) {
            recentHits.removeFirst();
        }
        float sum = 0;
        for (long[] h : recentHits) sum += h[1] / 1000F;
        if (sum > 20F) {
            // At or below 250 HP the amplifier is 1 (Strength II). The effect lasts 200 ticks.
            int amp = this.getHealth() <= MAX_HP * 0.25F ? 1 : 0;
            this.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 200, amp, false, true, true));
            if (strengthRefresh <= 0) {
                say(level, BURST[random.nextInt(BURST.length)]);
                strengthRefresh = 100; // кулдаун фразы
            }
        }
        // strengthRefresh counts down only when trackBurst runs, which happens once per damaging
        // hit, so the phrase cooldown is measured in hits, not ticks. It is set to 100 and then
        // drops to 99 in the same call.
        if (strengthRefresh > 0) strengthRefresh--;
    }

    /** Anti-knockback: если сильно отбросили или ударили зачарованным — 60 % шанс рвануть к обидчику. */
    private void maybeAntiKnockback(ServerLevel level, Entity attacker) {
        // This is horizontal distance since the last stored position; more than 2.5 blocks counts
        // as a big push.
        double moved = Math.hypot(this.getX() - prevX, this.getZ() - prevZ);
        boolean bigPush = moved > 2.5;
        boolean kbTool = false;
        if (attacker instanceof LivingEntity le) {
            ItemStack main = le.getMainHandItem();
            // Any enchanted main-hand item counts, whatever the enchantment.
            kbTool = main.isEnchanted(); // грубо: зачарованный — может быть отбрасывание
        }
        if ((bigPush || kbTool) && random.nextFloat() < 0.60f) {
            if (attacker instanceof LivingEntity t) {
                // The flag is set first so that startRush reads it.
                rushFrantic = true;
                startRush(level);
                knockbackIgnoringResist(t, 2.2, 0.5);
            }
        }
    }

    /** Отбрасывание, почти не учитывающее сопротивление отбрасыванию. */
    private void knockbackIgnoringResist(LivingEntity t, double strength, double up) {
        double res = t.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        // Only 20 % of the target's resistance applies. With resistance 1.0 the factor is 0.8, so
        // a strength of 2.2 becomes 1.76. A resistance of 5 or more gives a factor of 0.
        double eff = res * 0.20;
        double factor = Math.max(0, 1.0 - eff);
        Vec3 dir = new Vec3(t.getX() - this.getX(), 0, t.getZ() - this.getZ());
        // If the two stand at the same spot, a random horizontal direction avoids normalizing a
        // zero vector.
        if (dir.lengthSqr() < 1.0E-4) dir = new Vec3(random.nextDouble() - 0.5, 0, random.nextDouble() - 0.5);
        dir = dir.normalize().scale(strength * factor);
        // This replaces the velocity rather than adding to it. hurtMarked makes the new motion get
        // sent to clients.
        t.setDeltaMovement(dir.x, up * factor, dir.z);
        t.hurtMarked = true;
    }

    /** В бою расталкивает окрестных монстров, кроме цели и Вардена. */
    private void pushAwayMonsters(ServerLevel level) {
        // This runs every 10 ticks and only while hostile.
        if (tickCount % 10 != 0) return;
        if (friendly) return;
        AABB box = this.getBoundingBox().inflate(12.0);
        for (Monster m : level.getEntitiesOfClass(Monster.class, box)) {
            // The doctor, his current target and any Warden are never pushed.
            if (m == this || m == this.getTarget() || m instanceof Warden) continue;
            knockbackIgnoringResist(m, 1.4, 0.3);
        }
    }

    /** Варден, дракон или нацеленный на него голем рядом — бешеный рывок на угрозу. */
    private void checkBigThreats(ServerLevel level) {
        // This is skipped while a special move runs, so a frantic rush is not restarted mid-move.
        // Only the first threat found is handled.
        if (busy() || tickCount % 10 != 0) return;
        AABB box = this.getBoundingBox().inflate(10.0);
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, box)) {
            boolean prime = e instanceof Warden
                    || e instanceof EnderDragon
                    || (e instanceof IronGolem g
                            && g.getTarget() == this);
            if (!prime) continue;
            rushFrantic = true;
            setTarget(e);
            startRush(level);
            forceFunk(level);
            return; // один рывок за раз
        }
    }

    /** Удар бешеного рывка: урон и подброс зависят от угрозы. */
    private void frenzyHit(ServerLevel level, LivingEntity t) {
        boolean prime = t instanceof Warden
                || t instanceof EnderDragon
                || (t instanceof IronGolem g
                        && g.getTarget() == this);
        boolean hostileMob = t instanceof Monster
                && !(t instanceof Player);
        // A Warden, a dragon or a golem aimed at him takes 100, other monsters take 19, and
        // everything else takes the current attack damage.
        float dmg = prime ? 100F : hostileMob ? 19F : (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        double up = prime ? 30.0 : hostileMob ? 8.0 : 1.0;
        t.hurtServer(level, damageSources().mobAttack(this), dmg);
        Vec3 back = new Vec3(t.getX() - this.getX(), 0, t.getZ() - this.getZ());
        // A fixed direction is used when the positions coincide, so normalize never gets a zero
        // vector.
        if (back.lengthSqr() < 1.0E-4) back = new Vec3(0, 0, 1);
        back = back.normalize().scale(prime ? 5.0 : 2.0);
        double res = t.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        double factor = Math.max(0, 1.0 - res * 0.20);
        t.setDeltaMovement(back.x * factor,
            Math.sqrt(up) * 0.28 * factor + up * 0.02, back.z * factor);
        t.hurtMarked = true;
        t.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 200, 1, false, true, true));
    }

    /** Рывок к далёкой цели (от 6 блоков), если не занят и кулдаун прошёл. */
    private void maybeRush(ServerLevel level, LivingEntity target) {
        if (busy() || rushCooldown > 0) return;
        double dist = Math.sqrt(this.distanceToSqr(target));
        // Rushes only start at 6 blocks or more; closer targets are left to normal melee.
        if (dist < 6.0) return;
        startRush(level);
    }

    /**
     * Рывок: 24 тика (бешеный — 36) с ускорением. Кулдаун тем короче, чем ниже HP.
     */
    private void startRush(ServerLevel level) {
        // rushFrantic must be set before this call, because it picks the duration, the Speed
        // level, the roar pitch and the phrase.
        rushTicks = rushFrantic ? 36 : 24;
        rushHit = false;
        float frac = this.getHealth() / this.getMaxHealth();
        // With 1000 max HP, full health gives 80 + 400 + 0..79 = 480..559 ticks, and 10 % health
        // gives 120..199. The clamp bounds the result to 80..800.
        rushCooldown = Mth.clamp(80 + (int) (frac * 400) + random.nextInt(80), 80, 800);
        // This is Speed X when frantic and Speed VI otherwise, for the length of the rush, with
        // ambient and particles both off.
        this.addEffect(new MobEffectInstance(MobEffects.SPEED, rushTicks,
                rushFrantic ? 9 : 5, false, false));
        level.playSound(null, this.getX(), this.getY(), this.getZ(),
                SoundEvents.RAVAGER_ROAR, SoundSource.HOSTILE, 1.2F,
                rushFrantic ? 0.8F : 1.2F);
        if (rushFrantic) {
            say(level, RUSH[random.nextInt(RUSH.length)]);
        }
    }

    /**
     * Рывок: несёт к цели, при контакте — один удар, после которого рывок
     * заканчивается не позже чем через 4 тика.
     */
    private void tickRush(ServerLevel level) {
        rushTicks--;
        LivingEntity t = this.getTarget();
        // Losing the target ends the rush at once and clears the frantic flag, so it does not
        // carry over to a later rush.
        if (t == null) { rushTicks = 0; rushFrantic = false; return; }
        this.getLookControl().setLookAt(t, 30.0F, 30.0F);
        this.getNavigation().moveTo(t, rushFrantic ? 2.4 : 2.0);
        Vec3 dir = new Vec3(t.getX() - this.getX(), 0, t.getZ() - this.getZ());
        if (dir.lengthSqr() > 1.0E-4) {
            dir = dir.normalize().scale(rushFrantic ? 0.70 : 0.55);
            // Vertical velocity is kept, so gravity and jumps still apply during the rush.
            this.setDeltaMovement(dir.x, this.getDeltaMovement().y, dir.z);
            this.hasImpulse = true;
        }
        level.sendParticles(ParticleTypes.CRIT, this.getX(), this.getY() + 1.0, this.getZ(),
                3, 0.3, 0.3, 0.3, 0.05);
        // A squared distance below 6 means the target is within about 2.45 blocks.
        if (!rushHit && this.distanceToSqr(t) < 6.0) {
            this.swing(InteractionHand.MAIN_HAND);
            if (rushFrantic) {
                frenzyHit(level, t);
            } else {
                this.doHurtTarget(level, t);
            }
            rushHit = true;
            // A landed hit shortens the rush to at most 4 more ticks. Clearing rushFrantic keeps
            // the next rush normal unless a caller sets it again.
            rushTicks = Math.min(rushTicks, 4);
            rushFrantic = false;
        }
    }

}
