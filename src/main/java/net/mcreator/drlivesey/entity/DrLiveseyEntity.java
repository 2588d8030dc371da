/*
 * Runs a boss-style mob that stays friendly until provoked and then fights, nearly all of it
 * driven from serverTick. serverTick runs on the server after the vanilla tick and calls a long,
 * fixed sequence of tick helpers before a combat block. The helpers share mutable fields: the
 * friendly flag, the current target, many countdown timers, and per-player maps keyed by UUID such
 * as reputation, note offences and greeting cooldowns. scripted() (sleep, arrival walk, inventory
 * wait, shooing), busy() (a special move in flight) and friendly are the three gates most helpers
 * check first. Outside events enter through hurtServer, mobInteract and public methods such as
 * beginArrival, onNoteDiscarded, answerOffer and calmDownFromChat, which change the same fields
 * that the tick helpers and the three nested goals read.
 */
package net.mcreator.drlivesey.entity;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import net.mcreator.drlivesey.init.LivseyGlobalState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

/**
 * Extends Monster for its base attributes and targeting, but friendly starts true. Only
 * becomeHostile sets it false, and becomeHostile is reached from hurtServer, tickShoo,
 * angerForNote and forceHostile.
 */
public class DrLiveseyEntity extends Monster {

    /** Минимальный интервал между фразами. */
    private int ambientCd = 0;
    /**
     * Ticks during which doctorWilling refuses note returns. It is set after a single or bulk
     * return and counted down near the start of serverTick.
     */
    private int noteAcceptCd = 0;

    /**
     * True while tickSleep has the mob asleep with NoAI set. It is part of scripted(), so most
     * behaviours pause while it holds.
     */
    private boolean sleeping = false;
    /**
     * Serves both as the MAX_HEALTH attribute and as the base for the percentage thresholds in
     * regen, fist damage and burst, so changing it rescales all of them.
     */
    public static final float MAX_HP = 1000.0F;
    private boolean friendly = true;
    /**
     * Counts damaging hits from non-creative players while friendly. The third hit calls
     * becomeHostile, and befriend, peaceful mode and the calm-down paths reset the count to 0.
     */
    private int playerWarnings = 0;
    /**
     * While hostile, serverTick restores this UUID as the target whenever the target is null.
     * befriend, peaceful mode, calm-down and markKilledByMe clear it.
     */
    private UUID rememberedEnemy = null;
    /**
     * Ticks since the last damaging hit. It starts at 0, so the quiet-time regen bonuses also need
     * 100 ticks after the entity is created.
     */
    private int ticksSinceHurt = 0;
    /**
     * Sliding window of {tick, damage × 1000} pairs for trackBurst. Damage is kept as a
     * fixed-point long so each event fits in a long[].
     */
    private final Deque<long[]> recentHits = new ArrayDeque<>();
    private int burstPhraseCooldown = 0;

    private double prevX, prevZ;             // для anti-knockback
    /**
     * Starts at 100 and is only counted down, so chooseSpecial cannot start a special until 100
     * ticks after construction.
     */
    private int globalCooldown = 100;        // пауза между спецприёмами
    /**
     * Ids 1 to 5 stand for crystals, leap, arrows, melee barrage and potion, matching the switch
     * in executeCast.
     */
    private int castId = 0;                  // 0 — нет каста
    private int castTicks = 0;
    private int castDuration = 0;
    /**
     * arrowSalvos counts the volleys left, arrowsInSalvo the arrows left in the current volley,
     * arrowSalvoTimer the pause before the next volley and arrowShotTimer the gap between arrows.
     * tickArrows drives all four.
     */
    private int arrowSalvos = 0, arrowSalvoTimer = 0, arrowsInSalvo = 0, arrowShotTimer = 0;
    /**
     * Remaining hits of the melee barrage, and ticks until the next one, both driven by tickRapid.
     */
    private int rapidHits = 0, rapidTimer = 0;
    private int crystalFuse = -1;            // <0 — не горим
    /**
     * UUIDs of the crystals from the last crystal cast. tickCrystals explodes only those still
     * alive, so crystals broken early just fail the lookup.
     */
    private final List<UUID> myCrystals = new ArrayList<>();
    /**
     * First distance rush waits 240 ticks. Later values come from startRush.
     */
    private int rushCooldown = 240;
    private int rushTicks = 0;
    /**
     * rushHit limits a rush to one blow. rushFrantic picks the stronger frenzy variant and must be
     * set before startRush, which reads it for duration, Speed level, sound pitch and the spoken
     * line.
     */
    private boolean rushHit = false;
    private boolean rushFrantic = false;
    /**
     * Set by startJump and cleared by tickJump on landing or after 60 airborne ticks.
     */
    private boolean jumping = false;
    private int jumpTicks = 0;
    /**
     * True while the iron sword is equipped. It stops updateFistDamage from changing the attack
     * value and lengthens the combo goal's swing delay.
     */
    private boolean hasSword = false;
    private int swordAttackDelay = 0;        // кд на атаку мечом
    /**
     * Ticks until tickPapers throws the next note at the target.
     */
    private int paperTimer = 80;
    private final Map<UUID, Integer> sneakTicks = new HashMap<>();
    private int funkTimer = 200;
    /**
     * funkPlaying marks a track as running and funkStopTimer counts down to stopFunk. Nothing else
     * tracks the real length of the sound.
     */
    private boolean funkPlaying = false;
    private int funkStopTimer = 0;
    /**
     * Set each tick by tickInventoryWait while a nearby player has a container open; part of
     * scripted().
     */
    private boolean waitingForInventory = false;
    /**
     * Ticks until the next hurry-up line during the inventory wait.
     */
    private int inventoryWaitPhrase = 0;
    /**
     * Ticks until the next tickChatter attempt.
     */
    private int chatterTimer = 300;
    /**
     * Maps item-entity UUID to the number suffix of combat notes still on the ground.
     * tickNoteTaunt prunes gone items and quotes a remaining number.
     */
    private final Map<UUID, Integer> pendingNotes = new HashMap<>();
    private int noteTauntTimer = 400;
    /**
     * Maps player UUID to the game time at which that player's grace period after an unread note
     * toss ends in anger.
     */
    private final Map<UUID, Long> noteGrace = new HashMap<>();
    /**
     * Maps player UUID to the tossed note item. Its pickup, disappearance or return to the mob
     * ends the grace period early with forgiveness.
     */
    private final Map<UUID, UUID> noteGraceItem = new HashMap<>();
    /**
     * Throttle so tickNoteGrace scans only once every 11 ticks.
     */
    private int noteGraceScan = 0;
    /**
     * Ticks until tickHealMobs looks for a patient again.
     */
    private int healMobTimer = 200;
    /**
     * Player being rushed to for healing, with the ticks left before the attempt gives up.
     */
    private UUID healRushTarget = null;
    private int healRushTicks = 0;
    private int healScanTimer = 0;
    /**
     * arrivalTarget and arrivalPhase drive tickArrival. stareTicks times phase 2, and arrivalStuck
     * with arrivalLastDist detect a stalled approach in phase 1.
     */
    private UUID arrivalTarget = null;
    private int arrivalPhase = 0;
    private int stareTicks = 0;
    private int arrivalStuck = 0;
    private double arrivalLastDist = -1;
    /**
     * Player UUID to ticks left before tickLiveliness may greet that player again.
     */
    private final Map<UUID, Integer> greetCooldown = new HashMap<>();
    private int emoteTimer = 100;
    /**
     * Players passed to markKilledByMe, from which tickShoo picks shoo targets. Nothing removes
     * entries, so a marked player can be shooed again each time their cooldown lapses.
     */
    private final Set<UUID> humiliated = new HashSet<>();
    private UUID shooTarget = null;
    private int shooTicks = 0;
    private int shooPhraseTimer = 0;
    /**
     * Player UUID to ticks before that player may be shooed again: 200 after a normal end, 0 when
     * the player hit the mob.
     */
    private final Map<UUID, Integer> shooCooldown = new HashMap<>();
    /**
     * Game time of each player's last accepted flower gift. Healing rushes need one within 6000
     * ticks.
     */
    private final Map<UUID, Long> lastGiftTick = new HashMap<>();
    /**
     * Bribe state for tickLowHp: items given in the current window, ticks left in that window, and
     * ticks until the next bribe.
     */
    private int bribeGiven = 0;
    private int bribeWindow = 0;
    private int bribeTimer = 0;
    private int worriedTimer = 0;
    private int panicJumpCooldown = 0;
    private int praiseTimer = 500;
    /**
     * Makes the peaceful-mode line play once per switch to peaceful.
     */
    private boolean peacefulWarned = false;
    /**
     * Throttle so the water and drop scan in tickWater runs once every 11 ticks.
     */
    private int waterAvoidTimer = 0;

    /**
     * Boss bar shown to players whose clients track this entity. Progress is refreshed every
     * server tick, and removeAllPlayers runs before each removal path so no bar is left on screen.
     */
    private final ServerBossEvent bossInfo = new ServerBossEvent(Component.literal("Доктор Ливси"),
                BossEvent.BossBarColor.GREEN,
                BossEvent.BossBarOverlay.PROGRESS);

    /**
     * Sound path names under the dr_livesey namespace, resolved by modSound. Three of them are
     * also music tracks that stopFunk stops by the same location.
     */
    private static final String SND_FONK = "chisto_fonk";
    private static final String SND_ROM = "slovo_rom_i_slovo_smert";
    private static final String SND_ROMF = "slovo_rom_i_slovo_smert_pod_fonk";
    private static final String SND_SMOKING =
            "smoking_is_bad_tire_ot_livsey";

    /**
     * xpReward is 0; die() spawns its own experience orbs instead. prevX and prevZ start at the
     * spawn position, so the first displacement measured by maybeAntiKnockback is taken from
     * there. setCanFloat lets the ground navigator keep paths through water.
     */
    public DrLiveseyEntity(EntityType<DrLiveseyEntity> type, Level world) {
        super(type, world);
        this.xpReward = 0;
        this.prevX = this.getX();
        this.prevZ = this.getZ();
        if (this.getNavigation() instanceof GroundPathNavigation gp) gp.setCanFloat(true);
    }

    /**
     * ATTACK_DAMAGE 8 is only the starting value; updateFistDamage rewrites the base to 12 or 16
     * as health falls. KNOCKBACK_RESISTANCE 1.0 cancels vanilla knockback, so the small shove in
     * hurtServer is the only push a player's hit gives.
     */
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

    /**
     * Lower numbers win. Combo (1) and guard (2) both hold MOVE and LOOK: combo runs only while
     * hostile with a live target, and guard only while friendly, so they never compete. Follow (3)
     * yields to both and to scripted states.
     */
    @Override
    protected void registerGoals() {
        super.registerGoals();
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new LivseyComboGoal(this));
        this.goalSelector.addGoal(2, new GuardDefenseGoal(this));
        this.goalSelector.addGoal(3, new FollowRespectedPlayerGoal(this));
        this.goalSelector.addGoal(4, new WaterAvoidingRandomStrollGoal(this, 0.9D));
        this.goalSelector.addGoal(5, new LookAtPlayerGoal(this, Player.class, 16.0F, 0.9F));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 12.0F));
        this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));
    }

    /**
     * Boss bar visibility follows entity tracking: a player sees the bar only while their client
     * tracks this mob.
     */
    @Override
    public void startSeenByPlayer(ServerPlayer p) {
        super.startSeenByPlayer(p);
        this.bossInfo.addPlayer(p);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer p) {
        super.stopSeenByPlayer(p);
        this.bossInfo.removePlayer(p);
    }

    /**
     * Neither distance nor peaceful difficulty removes this mob, so it stays until it dies or is
     * discarded.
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
        // The client only runs the vanilla tick; every custom behaviour runs on the server.
        super.tick();
        if (this.level() instanceof ServerLevel sl) serverTick(sl);
    }

    /** Занят спецприёмом. */
    private boolean busy() {
        // Any special move in flight blocks a new special, rushing, the big-threat check, the
        // combo goal's melee and the follow goal.
        return castId != 0 || rushTicks > 0 || jumping
                || arrowSalvos > 0 || rapidHits > 0 || crystalFuse >= 0;
    }

    /** Выполняет сценарий: спит, идёт к игроку, ждёт инвентарь или прогоняет игрока. */
    private boolean scripted() {
        // These four states pause the combat block in serverTick and most idle behaviours; each
        // helper tests for them itself.
        return sleeping || arrivalPhase != 0 || waitingForInventory || shooTarget != null;
    }

    /**
     * Order matters. Countdowns run first, then self-maintenance, then behaviour helpers that may
     * set or clear the target, then combat abilities that read the final target, and last the
     * moves already in flight. prevX and prevZ are saved at the very end so that the next
     * hurtServer measures displacement from this tick's final position.
     */
    private void serverTick(ServerLevel level) {
        // Uses live max health, so the bar stays a 0 to 1 fraction even if the attribute changes.
        this.bossInfo.setProgress(this.getHealth() / this.getMaxHealth());
        ticksSinceHurt++;
        if (globalCooldown > 0) globalCooldown--;
        if (ambientCd > 0) ambientCd--;
        if (rushCooldown > 0) rushCooldown--;
        if (swordAttackDelay > 0) swordAttackDelay--;
        if (noteAcceptCd > 0) noteAcceptCd--;

        if (getAirSupply() < getMaxAirSupply()) setAirSupply(getMaxAirSupply()); // не задыхается
        tickRegen();
        updateFistDamage();
        updateSword();
        tickLowHpRegenBuff();

        // вернуть запомненного врага, если цель потеряна
        if (!friendly && getTarget() == null && rememberedEnemy != null) {
            // The lookup covers this level only. An enemy in another dimension is not retargeted
            // but stays remembered.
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

        // Combat abilities need a target, hostility and no scripted state. Rush, arrow volleys and
        // the barrage are checked every tick; a new special starts only when nothing is in flight
        // and globalCooldown has expired.
        LivingEntity target = this.getTarget();
        if (target != null && !friendly && !scripted()) {
            maybeRush(level, target);
            tickArrows(level, target);
            tickRapid(level, target);
            if (!busy() && globalCooldown <= 0) chooseSpecial(level, target);
        }

        // Moves in flight keep ticking even if the target is lost or the mob turns friendly, so a
        // crystal fuse or leap that has started always plays out.
        if (castId != 0) tickCast(level);
        if (crystalFuse >= 0) tickCrystals(level);
        if (rushTicks > 0) tickRush(level);
        if (jumping) tickJump(level);

        // Saved after every tick; maybeAntiKnockback compares against these to see how far one hit
        // moved the mob.
        prevX = this.getX();
        prevZ = this.getZ();
    }

    // ===== Жизнеобеспечение =====
    private void tickRegen() {
        // базово +2 каждые 40 тиков; без урона — дополнительно каждые 20 тиков
        if (tickCount % 40 == 0) this.heal(2.0F);
        // Every 20 ticks one tier applies, on top of the +2 every 40. The first tier needs 200
        // quiet ticks and the others 100.
        if (tickCount % 20 == 0) {
            float hp = this.getHealth();
            // Example: at 40 HP (under 5% of 1000) after 200 quiet ticks he heals 24 twice plus 2
            // once per 40 ticks, 50 HP. At 40 HP with only 150 quiet ticks the second tier applies
            // (under 100 HP), giving 26 per 40 ticks. Above 100 HP he gets 10 per 40 ticks.
            if (hp < MAX_HP * 0.05F && ticksSinceHurt >= 200) this.heal(24.0F);
            else if (hp < MAX_HP * 0.10F && ticksSinceHurt >= 100) this.heal(12.0F);
            else if (ticksSinceHurt >= 100) this.heal(4.0F);
        }
    }

    /** При HP <= 15 — регенерация III. */
    private void tickLowHpRegenBuff() {
        // Re-applied every 20 ticks with a 60-tick duration, so the effect never lapses while
        // health stays at 15 or below. Amplifier 2 is level III.
        if (this.getHealth() <= 15.0F && tickCount % 20 == 0) {
            this.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 60,
                    2, false, true, true));
        }
    }

    /** Кулаки: 8 / 12 (HP <= 90%) / 16 (HP <= 80%). С мечом не трогаем. */
    private void updateFistDamage() {
        if (hasSword) return;
        float hp = this.getHealth();
        // Example: at 850 HP (85%) fists deal 12; at 800 HP exactly, 16. The value is recomputed
        // every tick, so it drops back as he regenerates.
        double dmg = hp <= MAX_HP * 0.80F ? 16.0 : hp <= MAX_HP * 0.90F ? 12.0 : 8.0;
        AttributeInstance attr = this.getAttribute(Attributes.ATTACK_DAMAGE);
        // Skips the write when the base value already matches.
        if (attr != null && attr.getBaseValue() != dmg) attr.setBaseValue(dmg);
    }

    /**
     * Перехват урона: удар режется до 50, при HP <= 100 — до 20. Игрок в творческом
     * режиме погибает, а доктор исчезает. Игроки в дружелюбном режиме получают
     * два предупреждения, третий удар делает доктора враждебным.
     */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Both caps apply before anything else, so warnings, burst tracking and vanilla damage all
        // see the capped amount. Example: a 70-damage hit at 90 HP becomes 50, then 20.
        if (amount > 50F) amount = 50F;
        if (this.getHealth() <= 100F && amount > 20F) amount = 20F;
        // The creative attacker is killed with magic damage and the mob removes itself. The boss
        // bar is cleared before discard, and returning false means the hit itself does nothing.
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
            shooCooldown.put(shooTarget, 0);
            shooTarget = null;
            shooTicks = 0;
        }
        // Player hits count as warnings while friendly; while hostile they switch the target and
        // remembered enemy to this player.
        Entity attacker = source.getEntity();
        if (amount > 0F && attacker instanceof Player p && !p.isCreative()) {
            if (friendly) {
                playerWarnings++;
                if (playerWarnings < 3) {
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
            // Any other mob that deals damage, except one of this same class, turns a friendly mob
            // hostile at once with no warnings.
            if (friendly) becomeHostile(level, mob);
            else setTarget(mob);
        }
        // Targeting is decided before vanilla damage. The follow-up effects run only when vanilla
        // reports that the hit landed.
        boolean result = super.hurtServer(level, source, amount);
        if (result && amount > 0F) {
            ticksSinceHurt = 0;
            trackBurst(level, amount);
            // prevX and prevZ still hold the previous tick's end position, so the displacement
            // includes any movement since then.
            maybeAntiKnockback(level, attacker);
            // лёгкий отскок от ударившего игрока
            if (attacker instanceof Player) {
                Vec3 nudge = new Vec3(
                        this.getX() - attacker.getX(), 0, this.getZ() - attacker.getZ());
                // Skipped when both stand on the same horizontal spot, where there is no direction
                // to push.
                if (nudge.lengthSqr() > 0.0001) {
                    nudge = nudge.normalize().scale(0.22);
                    this.setDeltaMovement(this.getDeltaMovement().add(nudge.x, 0.10, nudge.z));
                    // hurtMarked makes the server send the new velocity to clients.
                    this.hasImpulse = true;
                    this.hurtMarked = true;
                }
            }
        }
        return result;
    }

    /** Переход в бой: цель, реплика, рёв, голос и фонк. */
    private void becomeHostile(ServerLevel level, LivingEntity enemy) {
        // The enemy is stored both as target and as rememberedEnemy, so serverTick can restore it
        // after a temporary target loss.
        friendly = false;
        rememberedEnemy = enemy.getUUID();
        setTarget(enemy);
        say(level, AGGRO[random.nextInt(AGGRO.length)]);
        level.playSound(null, this.getX(), this.getY(), this.getZ(),
                SoundEvents.WARDEN_ROAR, SoundSource.HOSTILE, 1.2F, 1.2F);
        // The voice plays before the music. forceFunk adds nothing if a track is already marked as
        // playing.
        playVoice(level, random.nextBoolean() ? SND_ROM : SND_ROMF, 1.0F);
        forceFunk(level);
    }

    /** Бурст: больше 20 урона за 100 тиков → Strength на 10 с + реплика
     *  (не чаще раза в 100 ударов). При HP <= 250 — Strength II. */
    private void trackBurst(ServerLevel level, float amount) {
        // tickCount is this entity's own age, so the 100-tick window runs on its ticks.
        long now = tickCount;
        // события как [тик, урон * 1000]
        recentHits.addLast(new long[] {now, (long) (amount * 1000)});
        // Old hits leave from the front. The deque stays ordered because tickCount only grows.
        while (!recentHits.isEmpty() && now - recentHits.peekFirst()[0] > 100) {
            recentHits.removeFirst();
        }
        float sum = 0;
        for (long[] h : recentHits) sum += h[1] / 1000F;
        // Example: hits of 12 and 9 inside 100 ticks sum to 21, above 20, giving Strength for 200
        // ticks. At 250 HP or below the amplifier is 1 (Strength II). Each further hit while the
        // sum stays above 20 refreshes the effect.
        if (sum > 20F) {
            int amp = this.getHealth() <= MAX_HP * 0.25F ? 1 : 0;
            this.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 200, amp, false, true, true));
            if (burstPhraseCooldown <= 0) {
                say(level, BURST[random.nextInt(BURST.length)]);
                burstPhraseCooldown = 100; // кулдаун фразы
            }
        }
        // burstPhraseCooldown counts down only when trackBurst runs, which happens once per damaging
        // hit, so the phrase cooldown is measured in hits, not ticks. It is set to 100 and then
        // drops to 99 in the same call.
        if (burstPhraseCooldown > 0) burstPhraseCooldown--;
    }

    /** Anti-knockback: если сильно отбросили или ударили зачарованным — 60 % шанс рвануть к обидчику. */
    private void maybeAntiKnockback(ServerLevel level, Entity attacker) {
        // Horizontal distance since the end of the last server tick; more than 2.5 blocks counts
        // as a big push.
        double moved = Math.hypot(this.getX() - prevX, this.getZ() - prevZ);
        boolean bigPush = moved > 2.5;
        boolean kbTool = false;
        if (attacker instanceof LivingEntity le) {
            ItemStack main = le.getMainHandItem();
            kbTool = main.isEnchanted(); // грубо: зачарованный — может быть отбрасывание
        }
        // Example: any enchanted main-hand item sets kbTool, so 60% of such hits start a frenzy
        // rush and throw the attacker back at strength 2.2. If the mob is friendly and no target
        // is set, tickRush ends the rush on its first tick, but the throw here still lands.
        if ((bigPush || kbTool) && random.nextFloat() < 0.60f) {
            if (attacker instanceof LivingEntity t) {
                rushFrantic = true;
                startRush(level);
                knockbackIgnoringResist(t, 2.2, 0.5);
            }
        }
    }

    /** Отбрасывание, почти не учитывающее сопротивление отбрасыванию. */
    private void knockbackIgnoringResist(LivingEntity t, double strength, double up) {
        // Only a fifth of the target's knockback resistance counts. Example: resistance 1.0 gives
        // factor 0.8, so strength 2.2 becomes 1.76 horizontal and up 0.5 becomes 0.4.
        double res = t.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        double eff = res * 0.20;
        double factor = Math.max(0, 1.0 - eff);
        Vec3 dir = new Vec3(t.getX() - this.getX(), 0, t.getZ() - this.getZ());
        // Entities standing on the same spot get a random horizontal direction.
        if (dir.lengthSqr() < 1.0E-4) dir = new Vec3(random.nextDouble() - 0.5, 0, random.nextDouble() - 0.5);
        dir = dir.normalize().scale(strength * factor);
        // Replaces the target's velocity instead of adding to it.
        t.setDeltaMovement(dir.x, up * factor, dir.z);
        t.hurtMarked = true;
    }

    /** В бою расталкивает окрестных монстров, кроме цели и Вардена. */
    private void pushAwayMonsters(ServerLevel level) {
        // Runs every 10 ticks and only while hostile.
        if (tickCount % 10 != 0) return;
        if (friendly) return;
        AABB box = this.getBoundingBox().inflate(12.0);
        // Every Monster in the 12-block box is shoved except this mob, its target and wardens;
        // other mobs of this same class are shoved too.
        for (Monster m : level.getEntitiesOfClass(Monster.class, box)) {
            if (m == this || m == this.getTarget() || m instanceof Warden) continue;
            knockbackIgnoringResist(m, 1.4, 0.3);
        }
    }

    /** Варден, дракон или нацеленный на него голем рядом — бешеный рывок на угрозу. */
    private void checkBigThreats(ServerLevel level) {
        // Runs every 10 ticks even while friendly. It sets a target but leaves friendly unchanged,
        // so the frenzy rush runs while the combo goal, which needs hostility, stays idle.
        if (busy() || tickCount % 10 != 0) return;
        AABB box = this.getBoundingBox().inflate(10.0);
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, box)) {
            boolean prime = e instanceof Warden
                    || e instanceof EnderDragon
                    || (e instanceof IronGolem g
                            && g.getTarget() == this);
            if (!prime) continue;
            rushFrantic = true;
            // The first qualifying entity in the box becomes the target.
            setTarget(e);
            startRush(level);
            forceFunk(level);
            return; // один рывок за раз
        }
    }

    /** Удар бешеного рывка: урон и подброс зависят от угрозы. */
    private void frenzyHit(ServerLevel level, LivingEntity t) {
        // Prime threats get the same test as in checkBigThreats.
        boolean prime = t instanceof Warden
                || t instanceof EnderDragon
                || (t instanceof IronGolem g
                        && g.getTarget() == this);
        boolean hostileMob = t instanceof Monster
                && !(t instanceof Player);
        // Prime threats take 100 damage and regular monsters 19. Anything else, players included,
        // takes the current attack attribute value.
        float dmg = prime ? 100F : hostileMob ? 19F : (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        double up = prime ? 30.0 : hostileMob ? 8.0 : 1.0;
        // Example before the resistance factor: a prime threat gets vertical speed √30 × 0.28 +
        // 0.6 ≈ 2.13 and is pushed 5 horizontally. A monster gets √8 × 0.28 + 0.16 ≈ 0.95 and is
        // pushed 2. Anything else gets 0.30.
        t.hurtServer(level, damageSources().mobAttack(this), dmg);
        Vec3 back = new Vec3(t.getX() - this.getX(), 0, t.getZ() - this.getZ());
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
        if (dist < 6.0) return;
        startRush(level);
    }

    /**
     * Рывок: 24 тика (бешеный — 36) с ускорением. Кулдаун тем короче, чем ниже HP.
     */
    private void startRush(ServerLevel level) {
        // A frenzy rush lasts 36 ticks and a normal one 24; the Speed effect below is given the
        // same length.
        rushTicks = rushFrantic ? 36 : 24;
        rushHit = false;
        float frac = this.getHealth() / this.getMaxHealth();
        // Example: at full health the cooldown is 80 + 400 + 0..79 = 480 to 559 ticks; at 10%
        // health it is 80 + 40 + 0..79 = 120 to 199.
        rushCooldown = Mth.clamp(80 + (int) (frac * 400) + random.nextInt(80), 80, 800);
        // Amplifier 5 or 9 means Speed VI or Speed X.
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
        // Called only while rushTicks is positive, so the decrement ends the rush once it reaches
        // 0.
        rushTicks--;
        LivingEntity t = this.getTarget();
        // Losing the target aborts the rush and clears the frenzy flag.
        if (t == null) { rushTicks = 0; rushFrantic = false; return; }
        this.getLookControl().setLookAt(t, 30.0F, 30.0F);
        // Navigation and a direct velocity override both push toward the target. The override
        // keeps the vertical speed so gravity and jumps still work.
        this.getNavigation().moveTo(t, rushFrantic ? 2.4 : 2.0);
        Vec3 dir = new Vec3(t.getX() - this.getX(), 0, t.getZ() - this.getZ());
        if (dir.lengthSqr() > 1.0E-4) {
            dir = dir.normalize().scale(rushFrantic ? 0.70 : 0.55);
            this.setDeltaMovement(dir.x, this.getDeltaMovement().y, dir.z);
            this.hasImpulse = true;
        }
        level.sendParticles(ParticleTypes.CRIT, this.getX(), this.getY() + 1.0, this.getZ(),
                3, 0.3, 0.3, 0.3, 0.05);
        // Squared reach: 6.0 is about 2.45 blocks. rushHit lets only one blow land per rush.
        if (!rushHit && this.distanceToSqr(t) < 6.0) {
            this.swing(InteractionHand.MAIN_HAND);
            if (rushFrantic) {
                frenzyHit(level, t);
            } else {
                this.doHurtTarget(level, t);
            }
            rushHit = true;
            // After the blow, at most 4 more ticks of pursuit remain.
            rushTicks = Math.min(rushTicks, 4);
            rushFrantic = false;
        }
        // A rush that runs out without a hit clears the flag as well.
        if (rushTicks <= 0) rushFrantic = false;
    }

	/* ---------- отношение ---------- */

	/* ---------- спец-механики ---------- */

	/* ---------- меч / мечта ---------- */

	/* ---------- выписки ---------- */

	/* ============================================================
	 *  СПЕЦ-АТАКИ
	 * ============================================================ */

	// вне перезарядки: вероятность спецатаки растёт к низкому ХП
	private void chooseSpecial(ServerLevel level, LivingEntity target) {
		float frac = getHealth() / getMaxHealth();
		float chance = 0.05f + (1f - frac) * 0.75f; // 5% сытый → 80% на последних 1%
		// A failed roll waits 20 ticks before the next one, so at full health the chance is about
		// 5% per second.
		if (random.nextFloat() >= chance) {
			globalCooldown = 20;
			return;
		}
		// Picks 1 to 5 uniformly. Id 4 has no spoken line in beginCast.
		int pick = 1 + random.nextInt(5);
		beginCast(level, pick);
	}

	/**
	 * The cast is a wind-up. tickCast calls executeCast once castTicks reaches castDuration, and
	 * castId stays non-zero until then, which keeps busy() true.
	 */
	private void beginCast(ServerLevel level, int id) {
		castId = id;
		castTicks = 0;
		castDuration = switch (id) {
			case 1 -> 40; // кристаллы
			case 5 -> 20; // зелье
			default -> 25;
		};
		level.playSound(null, getX(), getY(), getZ(), SoundEvents.WARDEN_SONIC_CHARGE, SoundSource.HOSTILE, 1.2f, 1.0f);
		// Only ids 1, 2, 3 and 5 announce themselves in chat.
		switch (id) {
			case 1 -> say(level, PH_CRYSTALS);
			case 2 -> say(level, PH_JUMP);
			case 3 -> say(level, PH_ARROWS);
			case 5 -> say(level, PH_POTION);
			default -> {
			}
		}
	}

	private void tickCast(ServerLevel level) {
		castTicks++;
		// Only the crystal cast shows a ring of particles at radius 2.5 during its wind-up.
		if (castId == 1) {
			for (int i = 0; i < 6; i++) {
				double a = random.nextDouble() * Math.PI * 2;
				double r = 2.5;
				level.sendParticles(ParticleTypes.WITCH, getX() + Math.cos(a) * r, getY() + 1.0, getZ() + Math.sin(a) * r, 1, 0, 0, 0, 0);
				level.sendParticles(ParticleTypes.DRAGON_BREATH, getX() + Math.cos(a) * r, getY() + 0.6, getZ() + Math.sin(a) * r, 1, 0, 0, 0, 0);
			}
		}
		if (castTicks >= castDuration) {
			int id = castId;
			// castId is cleared and the gap is set before the move runs, so the move's own state
			// (fuse, jump, volleys, barrage) takes over busy() at once.
			castId = 0;
			globalCooldown = specialGap();
			executeCast(level, id);
		}
	}

	// больше ХП — реже, меньше ХП — чаще
	private int specialGap() {
		float frac = getHealth() / getMaxHealth();
		// Above half health the gap is 60 to 99 ticks, otherwise 30 to 59.
		return frac > 0.5f ? 60 + random.nextInt(40) : 30 + random.nextInt(30);
	}

	private void executeCast(ServerLevel level, int id) {
		LivingEntity t = getTarget();
		// Arrows and barrage only arm counters here. tickArrows and tickRapid act on them from the
		// combat block of serverTick.
		switch (id) {
			case 1 -> spawnCrystals(level);            // (1) crystal barrage
			case 2 -> startJump(level);                // (2) leap attack
			case 3 -> {                                // (3) rapid arrows
				arrowSalvos = 1 + random.nextInt(6);
				arrowSalvoTimer = 0;
			}
			case 4 -> {                                // (4) melee barrage
				rapidHits = 25;
				rapidTimer = 0;
			}
			case 5 -> {
				if (t != null) throwPotion(level, t);  // (5) potion throw
			}
		}
	}

	// (1) 4 кристалла по кругу, взрываются через 1.5с если не разбиты
	private void spawnCrystals(ServerLevel level) {
		myCrystals.clear();
		for (int i = 0; i < 4; i++) {
			// Quarter-turn angles put the four crystals 3 blocks away along +x, +z, −x and −z.
			double a = Math.PI / 2 * i;
			EndCrystal c = new EndCrystal(level, getX() + Math.cos(a) * 3, getY(), getZ() + Math.sin(a) * 3);
			c.setShowBottom(false);
			level.addFreshEntity(c);
			myCrystals.add(c.getUUID());
		}
		// 30 ticks is the 1.5 s fuse.
		crystalFuse = 30;
	}

	private void tickCrystals(ServerLevel level) {
		crystalFuse--;
		if (crystalFuse > 0) return;
		for (UUID id : myCrystals) {
			Entity e = level.getEntity(id);
			// Crystals destroyed early fail the alive check and do not explode here.
			if (e instanceof EndCrystal c && c.isAlive()) {
				Vec3 pos = c.position();
				c.discard();
				// ExplosionInteraction.NONE makes a power-4 blast that hurts entities without
				// breaking blocks. The mob is passed as the source.
				level.explode(this, pos.x, pos.y, pos.z, 4.0f, Level.ExplosionInteraction.NONE);
			}
		}
		myCrystals.clear();
		crystalFuse = -1;
	}

	// (2) прыжок к цели: дальность 2-12 блоков, ограниченная высота прыжка
	private void startJump(ServerLevel level) {
		LivingEntity t = getTarget();
		if (t == null) return;
		Vec3 to = new Vec3(t.getX() - getX(), 0, t.getZ() - getZ());
		// Example: a target 20 blocks away at the same height is clamped to 12, giving vy = 0.5 +
		// 0.72 = 1.22 and horizontal speed 12 × 0.22 = 2.64. A target 1 block away uses 2, giving
		// vy 0.62 and speed 0.44.
		double dist = Mth.clamp(to.length(), 2.0, 12.0);
		double vy = Mth.clamp(0.5 + (t.getY() - getY()) * 0.1 + dist * 0.06, 0.5, 1.4);
		// A target straight above or below gets a fixed direction, since the zero vector has none.
		Vec3 horiz = (to.lengthSqr() > 1.0E-4 ? to.normalize() : new Vec3(0, 0, 1)).scale(dist * 0.22);
		setDeltaMovement(horiz.x, vy, horiz.z);
		hasImpulse = true;
		jumping = true;
		jumpTicks = 0;
		level.playSound(null, getX(), getY(), getZ(), SoundEvents.RAVAGER_ROAR, SoundSource.HOSTILE, 1.2f, 0.8f);
	}

	private void tickJump(ServerLevel level) {
		jumpTicks++;
		// Fall distance is reset on every airborne tick, so landing costs no fall damage.
		resetFallDistance();
		level.sendParticles(ParticleTypes.FLAME, getX(), getY() + 0.3, getZ(), 4, 0.25, 0.25, 0.25, 0.01);
		// The first 4 ticks are skipped so that ground contact at take-off does not count as
		// landing. After 60 ticks the leap ends without a shockwave.
		if (jumpTicks > 4 && onGround()) {
			jumping = false;
			jumpShockwave(level);
		} else if (jumpTicks > 60) {
			jumping = false;
		}
	}

	// (2) ударная волна при приземлении: нужно увернуться или пострадать
	private void jumpShockwave(ServerLevel level) {
		level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, getX(), getY(), getZ(), 1, 0, 0, 0, 0);
		level.sendParticles(ParticleTypes.SWEEP_ATTACK, getX(), getY() + 0.2, getZ(), 30, 2.0, 0.2, 2.0, 0);
		level.playSound(null, getX(), getY(), getZ(), SoundEvents.GENERIC_EXPLODE, SoundSource.HOSTILE, 1.0f, 1.0f);
		// удар + отброс в радиусе 5 блоков
		for (Player p : level.getEntitiesOfClass(Player.class, getBoundingBox().inflate(5.0))) {
			// Creative and spectator players are skipped.
			if (p.isCreative() || p.isSpectator()) continue;
			// The box reaches further than 6 blocks at its corners, so the distance check trims it
			// to a circle.
			double d = Math.sqrt(p.distanceToSqr(this));
			if (d > 6.0) continue;
			// Example: 2 blocks away takes 12 damage, 0 blocks 16, and 6 blocks the floor of 4.
			p.hurtServer(level, damageSources().mobAttack(this), (float) Mth.clamp(16.0 - d * 2.0, 4.0, 16.0));
			knockbackIgnoringResist(p, 1.0, 0.50);
		}
	}

	// (3) залпы по 15 стрел, с паузой между ними
	private void tickArrows(ServerLevel level, LivingEntity target) {
		if (arrowSalvos <= 0) return;
		// During a volley one arrow fires every other tick: the timer is set to 1 after a shot and
		// has to count back to 0 first.
		if (arrowsInSalvo > 0) {
			if (arrowShotTimer <= 0) {
				fireArrow(level, target);
				arrowsInSalvo--;
				arrowShotTimer = 1; // 1 тик между стрелами
			} else arrowShotTimer--;
			return;
		}
		// Starting a volley uses up one from arrowSalvos and primes 15 arrows; volleys are 20
		// ticks apart.
		if (arrowSalvoTimer <= 0) {
			arrowsInSalvo = 15;
			arrowShotTimer = 0;
			arrowSalvoTimer = 20; // пауза между салвами
			arrowSalvos--;
		} else arrowSalvoTimer--;
	}

	private void fireArrow(ServerLevel level, LivingEntity target) {
		if (target == null) return;
		Arrow arrow = new Arrow(level, this, new ItemStack(Items.ARROW), null);
		double dx = target.getX() - getX();
		// Aims from the arrow's spawn height to the target's mid-body.
		double dy = target.getY(0.5) - arrow.getY();
		double dz = target.getZ() - getZ();
		double horiz = Math.sqrt(dx * dx + dz * dz);
		// Adds 12% of the horizontal distance upward to offset the drop; speed 1.8, inaccuracy 6.
		arrow.shoot(dx, dy + horiz * 0.12, dz, 1.8f, 6.0f);
		arrow.setBaseDamage(3.0);
		level.playSound(null, getX(), getY(), getZ(), SoundEvents.ARROW_SHOOT, SoundSource.HOSTILE, 1.0f, 1.0f);
		level.addFreshEntity(arrow);
	}

	// (4) скоростные удары по 0.5-1.5 урона
	private void tickRapid(ServerLevel level, LivingEntity target) {
		if (rapidHits <= 0) return;
		if (rapidTimer > 0) {
			rapidTimer--;
			return;
		}
		// Squared reach of 3 blocks. A swing out of range still uses up one of the 25 hits.
		if (target != null && distanceToSqr(target) < 9.0) {
			float dmg = 0.5f + random.nextFloat() * 1.0f;
			target.hurtServer(level, damageSources().mobAttack(this), dmg);
			swing(InteractionHand.MAIN_HAND);
		}
		// One hit every 5 ticks (timer 4, then the hit), so the full barrage spans about 121
		// ticks.
		rapidHits--;
		rapidTimer = 4;
	}

	// (5) зелье: 1-2 урона, замедление и яд по площади
	private void throwPotion(ServerLevel level, LivingEntity target) {
		level.playSound(null, getX(), getY(), getZ(), SoundEvents.SPLASH_POTION_THROW, SoundSource.HOSTILE, 1.0f, 1.0f);

		// (5) только частицы зелья — никаких палок-снарядов
		Vec3 from = new Vec3(getX(), getEyeY(), getZ());
		Vec3 to = new Vec3(target.getX(), target.getY(0.5), target.getZ());
		int steps = 12;
		// Twelve particle points along the straight line from the eyes to the target's mid-body.
		// Nothing actually travels; the effect lands the same tick.
		for (int i = 1; i <= steps; i++) {
			Vec3 p = from.add(to.subtract(from).scale(i / (double) steps));
			level.sendParticles(ParticleTypes.WITCH, p.x, p.y, p.z, 1, 0, 0, 0, 0);
		}

		// Эффект на КОНЦЕ полёта
		level.playSound(null, target.getX(), target.getY(), target.getZ(), SoundEvents.SPLASH_POTION_BREAK, SoundSource.HOSTILE, 1.0f, 1.0f);
		level.sendParticles(ParticleTypes.EFFECT, target.getX(), target.getY() + 0.5, target.getZ(), 24, 0.5, 0.5, 0.5, 0.1);
		// Every living entity within 2 blocks of the target's box except this mob, including the
		// target and other players, takes 1 to 2 indirect magic damage plus random Slowness I–III
		// and Poison I–II, each lasting 1 to 5 seconds.
		for (LivingEntity le : level.getEntitiesOfClass(LivingEntity.class, target.getBoundingBox().inflate(2.0))) {
			if (le == this) continue;
			le.hurtServer(level, damageSources().indirectMagic(this, this), 1.0f + random.nextFloat());
			int slow = random.nextInt(3); // 0=I,1=II,2=III
			int pois = random.nextInt(2); // 0=I,1=II
			int durSlow = (1 + random.nextInt(5)) * 20;
			int durPois = (1 + random.nextInt(5)) * 20;
			le.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, durSlow, slow, false, true, true));
			le.addEffect(new MobEffectInstance(MobEffects.POISON, durPois, pois, false, true, true));
		}
	}

	/* ============================================================
	 *  МЕЧ: шанс 2% при ХП<300, дроп 0
	 * ============================================================ */

	private void updateSword() {
		// Below 300 HP each tick has a 2% chance to equip the sword, on average after about 50
		// ticks.
		boolean want = getHealth() < 300f;
		if (want && !hasSword && random.nextFloat() < 0.02f) {
			hasSword = true;
			setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
			setDropChance(EquipmentSlot.MAINHAND, 0.0f);
		} else if (!want && hasSword) {
			hasSword = false;
			setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
		}
	}

	// считает, сколько тиков игроки сидят рядом (4 блока)
	private void tickSneakBefriend(ServerLevel level) {
		// Only players inside the 4-block box are updated; those who step out keep their last
		// count.
		for (Player p : level.getEntitiesOfClass(Player.class, getBoundingBox().inflate(4.0))) {
			if (p.isCrouching()) {
				sneakTicks.merge(p.getUUID(), 1, Integer::sum);
			} else {
				sneakTicks.put(p.getUUID(), 0);
			}
		}
	}

	/* ============================================================
	 *  ИНТЕРАКЦИЯ
	 * ============================================================ */

	@Override
	public InteractionResult mobInteract(Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		if (level() instanceof ServerLevel level) {
			// Example: any item from the dr_livesey namespace whose path contains spawn_egg costs
			// the player 19 health through setHealth, which bypasses armour and damage events.
			ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
			if (
				!stack.isEmpty()
				&& itemId.getNamespace().equals("dr_livesey")
				&& itemId.getPath().contains("spawn_egg")
			) {
				player.setHealth(Math.max(0.0f, player.getHealth() - 19.0f));
				level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.PLAYER_HURT, SoundSource.PLAYERS, 1.0f, 1.0f);
				say(level, "А-ха-ха! Одного меня на весь мир вполне довольно, товарищ.");
				return InteractionResult.SUCCESS;
			}
			// предмет с кастомным именем «Выписка…» → вернуть 1 шт лекарю
			if (isDoctorNoteStack(stack)) {
				handleReturnSingleNote(level, player, stack, hand);
				return InteractionResult.SUCCESS;
			}
			// шифт ПКМ с пустой рукой → вернуть ВСЕ выписки, если есть в инвентаре
			if (player.isCrouching() && stack.isEmpty() && playerHasDoctorNote(player)) {
				handleReturnAllNotes(level, player);
				return InteractionResult.SUCCESS;
			}
			if (stack.is(ItemTags.FLOWERS)) {
				// Example: if need is 2 and the player holds 1 flower, he refuses and nothing is
				// taken. A creative (instabuild) player always counts as having enough and keeps
				// the flowers.
				int need = 1 + random.nextInt(3); // 1-3 цветка
				int have = player.getAbilities().instabuild ? need : stack.getCount();
				if (have < need) {
					say(level, DISTRUST[random.nextInt(DISTRUST.length)]);
					return InteractionResult.SUCCESS;
				}
				if (!player.getAbilities().instabuild) stack.shrink(need);
				// The gift time is what later unlocks healing rushes for this player for 6000
				// ticks.
				lastGiftTick.put(player.getUUID(), level.getGameTime());
				befriend(level, player);
				return InteractionResult.SUCCESS;
			}
		}
		// The client side and any other item fall through to vanilla.
		return super.mobInteract(player, hand);
	}

	/**
	 * Ends hostility toward everyone, not only the giver: friendly, warnings, remembered enemy and
	 * target all reset.
	 */
	private void befriend(ServerLevel level, Player p) {
		friendly = true;
		playerWarnings = 0;
		rememberedEnemy = null;
		setTarget(null);
		say(level, FLOWERS_PHRASE[random.nextInt(FLOWERS_PHRASE.length)]);
		// укол 0.5 урона + 3 сердца поглощения (6), отброс В СТОРОНУ от врача
		p.hurtServer(level, damageSources().mobAttack(this), 0.5f);
		// Absorption is raised to at least 6, never lowered.
		p.setAbsorptionAmount(Math.max(p.getAbsorptionAmount(), 6.0f));
		Vec3 dir = new Vec3(p.getX() - getX(), 0, p.getZ() - getZ());
		if (dir.lengthSqr() < 1.0E-4) dir = new Vec3(0, 0, 1);
		// Horizontal shove of 1.6 to 3.0 away from the mob, with a fixed upward speed of 0.5.
		double strength = 1.6 + random.nextDouble() * 1.4;
		dir = dir.normalize().scale(strength);
		p.setDeltaMovement(dir.x, 0.5, dir.z);
		p.hurtMarked = true;
		level.playSound(null, getX(), getY(), getZ(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.HOSTILE, 1.0f, 1.2f);
	}

	/* ============================================================
	 *  ВЫПИСКИ
	 * ============================================================ */

	private void tickPapers(ServerLevel level) {
		// Notes are thrown only while hostile and fighting.
		if (friendly) return;
		if (getTarget() == null) return; // если не сражался не пишет
		if (paperTimer > 0) {
			paperTimer--;
			return;
		}
		paperTimer = 20 + random.nextInt(141); // 1-8с
		throwPaper(level, getTarget(), false);
	}

	private void throwPaper(ServerLevel level, LivingEntity target, boolean recipe) {
		ItemStack paper = new ItemStack(Items.PAPER);
		// n runs from 1 to 10101 and is appended as text after the fixed name prefix. The same n
		// is stored in pendingNotes for tickNoteTaunt.
		int n = 1 + random.nextInt(10101);
		paper.set(DataComponents.CUSTOM_NAME, Component.literal("Выписка от врача №5768" + n).setStyle(Style.EMPTY.withItalic(false)));
		// buildNote supplies the middle lore line; for a player target it may add a remark about
		// that player.
		String rec = buildNote(target);
		ItemLore lore = new ItemLore(List.of(
			Component.literal("Выписка от многоуважаемого врача.")
				.withStyle(s -> s.withColor(TextColor.fromRgb(0x555555)).withItalic(false)),
			Component.literal(rec)
				.withStyle(s -> s.withColor(TextColor.fromRgb(0x555555)).withItalic(false)),
			Component.literal("— Доктор Ливси.")
				.withStyle(s -> s.withColor(TextColor.fromRgb(0x555555)).withItalic(true))
		));
		paper.set(DataComponents.LORE, lore);
		// Spawned 1.2 blocks above the feet and tossed toward the target with 0.3 upward speed and
		// just under 0.5 horizontal.
		ItemEntity item = new ItemEntity(level, getX(), getY() + 1.2, getZ(), paper);
		Vec3 d = new Vec3(target.getX() - getX(), 0.3, target.getZ() - getZ());
		if (d.lengthSqr() < 1.0E-4) d = new Vec3(0, 0.3, 1);
		d = d.normalize().scale(0.5);
		item.setDeltaMovement(d.x, 0.3, d.z);
		level.addFreshEntity(item);
		// Notes from die() pass recipe=true and are not tracked, so tickNoteTaunt never quotes
		// them.
		if (!recipe) pendingNotes.put(item.getUUID(), n);
	}

	/* ============================================================
	 *  ЗВУКИ
	 * ============================================================ */

	private static SoundEvent modSound(String name) {
		ResourceLocation rl =
			ResourceLocation.fromNamespaceAndPath("dr_livesey", name);
		// Falls back to an unregistered event with the same location, so callers always get a
		// SoundEvent.
		SoundEvent reg = BuiltInRegistries.SOUND_EVENT.getValue(rl);
		return reg != null ? reg : SoundEvent.createVariableRangeEvent(rl);
	}

	// громкость голосовых не выше 0.35
	private void playVoice(ServerLevel level, String name, float volume) {
		// Example: both a requested 1.0 and 0.9 play at 0.35; 0.2 plays at 0.2.
		volume = Math.min(volume, 0.35f);
		level.playSound(null, getX(), getY(), getZ(), modSound(name), SoundSource.HOSTILE, volume, 1.0f);
	}

	private static final String[] VOICES = {
		SND_SMOKING,
		SND_ROM,
		SND_ROMF,
		SND_FONK
	};

	private void maybeVoice(ServerLevel level, float volume) {
		// 50% chance, uniform over the four clips.
		if (random.nextFloat() < 0.5f) playVoice(level, VOICES[random.nextInt(VOICES.length)], volume);
	}

	/* ============================================================
	 *  МУЗЫКА
	 * ============================================================ */

	private static final String[] MUSIC = {
		SND_FONK,
		SND_ROMF,
		SND_ROM
	};
	private String currentFunk = SND_FONK;

	// включает музыку, если она ещё не играет
	private void forceFunk(ServerLevel level) {
		if (!funkPlaying) startFunk(level);
	}

	private void startFunk(ServerLevel level) {
		// The chosen track is remembered so stopFunk can stop exactly that sound location.
		currentFunk = MUSIC[random.nextInt(MUSIC.length)];
		// Quieter while friendly (0.45) than while hostile (0.6).
		level.playSound(null, getX(), getY(), getZ(), modSound(currentFunk), SoundSource.HOSTILE, friendly ? 0.45f : 0.6f, 1.0f);
		funkPlaying = true;
		// ~30% — долгий отрезок 25-40с, остальные — короткий 8-18с
		funkStopTimer = random.nextFloat() < 0.3f
			? 500 + random.nextInt(300)
			: 160 + random.nextInt(200);
	}

	/**
	 * Player UUID to note offence count. onNoteDiscarded adds 1 or 2, returns and forgiveness
	 * subtract 1, and tickRepDecay lowers all by 1 every 2400 ticks.
	 */
	private final Map<UUID, Integer> noteOffense = new HashMap<>();
	/**
	 * Player UUID to the game time they were first seen carrying a note; onNoteDiscarded reads it
	 * to judge reading time.
	 */
	private final Map<UUID, Long> noteHeldSince = new HashMap<>();
	/**
	 * Ticks until a note-caused outburst calms by itself; 0 means no outburst is timed.
	 */
	private int noteFuryTimer = 0;
	/**
	 * Player whose note toss caused the current outburst; tickNoteFury stands down only while this
	 * player is still the target.
	 */
	private UUID noteOffender = null;
	/**
	 * Players who agreed to be followed, through beginArrival or a yes to offer kind 2.
	 * pickFollowPlayer ignores everyone else, so following, guarding, barter and watch care all
	 * need membership.
	 */
	private final Set<UUID> followOptIn = new HashSet<>();

	// Останавливает текущий фанк у игроков в радиусе 96 блоков.
	private void stopFunk(ServerLevel level) {
		funkPlaying = false;
		// funkPlaying is cleared first, so forceFunk can start a new track at once. The stop
		// packet targets the remembered track under the hostile source and goes to players within
		// 96 blocks.
		net.minecraft.network.protocol.game.ClientboundStopSoundPacket pkt =
			new net.minecraft.network.protocol.game.ClientboundStopSoundPacket(
				ResourceLocation.fromNamespaceAndPath("dr_livesey", currentFunk),
				SoundSource.HOSTILE);
		for (ServerPlayer p : level.players()) {
			if (p.distanceToSqr(this) < 96 * 96)
				p.connection.send(pkt);
		}
	}

	private void tickFunk(ServerLevel level) {
		if (!funkPlaying) return;
		// Pre-decrement: a timer of 160 stops the track on the 160th tick.
		if (--funkStopTimer <= 0) stopFunk(level);
	}

	// Болтовня без вызова — только если рядом есть слушатель.
	private void tickChatter(ServerLevel level) {
		// Checks three of the four scripted states; sleeping is not among them.
		if (arrivalPhase != 0 || waitingForInventory || shooTarget != null) return;
		if (chatterTimer > 0) { chatterTimer--; return; }
		// The timer restarts even when nobody is near enough to listen.
		chatterTimer = 300 + random.nextInt(500);
		// 48 × 48: a listener is any player within 48 blocks.
		boolean listener = false;
		for (ServerPlayer p : level.players())
			if (p.distanceToSqr(this) < 48 * 48) { listener = true; break; }
		if (!listener) return;
		// Цветочный намёк (только в дружелюбном состоянии).
		if (friendly && random.nextFloat() < 0.35f) {
			// The rolls run in sequence: friendly gets a 35% flower hint, of what remains 22%
			// praise, then 16% boast, else a line from the mood pool. sayAmbient may still drop
			// the line when its cooldown is running, and a voice clip is tried only if the line
			// was said.
			sayAmbient(level, FLOWER_REMINDER[random.nextInt(FLOWER_REMINDER.length)]);
			return;
		}
		if (random.nextFloat() < 0.22f) {
			if (sayAmbient(level, PRAISE[random.nextInt(PRAISE.length)])) maybeVoice(level, 0.6f);
			return;
		}
		if (random.nextFloat() < 0.16f) {
			if (sayAmbient(level, SIGMA[random.nextInt(SIGMA.length)])) maybeVoice(level, 0.6f);
			return;
		}
		String[] pool = friendly ? AMBIENT_FRIENDLY : AMBIENT_HOSTILE;
		if (sayAmbient(level, pool[random.nextInt(pool.length)])) maybeVoice(level, 0.85f);
	}

	/** Помечает игрока, которого затем будем прогонять. */
	public void markKilledByMe(UUID id) { humiliated.add(id); if (id.equals(rememberedEnemy)) rememberedEnemy = null; }

	// Прогоняет помеченных игроков; если не уходят — по истечении времени становится враждебным.
	private void tickShoo(ServerLevel level) {
		// Cooldowns decay every tick before any early return, even while the arrival walk or
		// inventory wait pauses shooing.
		shooCooldown.replaceAll((k, v) -> v > 0 ? v - 1 : 0);
		if (arrivalPhase != 0 || waitingForInventory) return;

		if (shooTarget != null) {
			// Shooing ends, with a 200-tick cooldown for that player, once the player is gone,
			// dead or more than 20 blocks away.
			if (!(level.getEntity(shooTarget) instanceof Player p) || !p.isAlive() || p.distanceToSqr(this) > 20 * 20) {
				endShoo();
				return;
			}
			// The target is cleared on every shoo tick, so the combo goal and the combat block
			// stay idle.
			setTarget(null);
			getLookControl().setLookAt(p, 30F, 30F);
			// Вплотную — отходим от игрока, иначе стоим на месте.
			double dist = Math.sqrt(distanceToSqr(p));
			// Inside 3 blocks he walks to a point 3 blocks further away; otherwise he stands
			// still.
			if (dist < 3.0) {
				Vec3 away = new Vec3(getX()-p.getX(),0,getZ()-p.getZ());
				if (away.lengthSqr() < 0.0001) away = new Vec3(0,0,1);
				away = away.normalize().scale(3.0);
				getNavigation().moveTo(getX()+away.x, getY(), getZ()+away.z, 0.7);
			} else {
				getNavigation().stop();
			}
			if (shooPhraseTimer <= 0) {
				say(level, SHOO[random.nextInt(SHOO.length)]);
				swing(InteractionHand.MAIN_HAND);
				shooPhraseTimer = 60 + random.nextInt(80);
			} else shooPhraseTimer--;
			// When the 200 to 500 tick timer runs out, the player becomes the hostile target
			// through becomeHostile, which also starts the music.
			if (--shooTicks <= 0) {
				say(level, "\u041d\u0435 \u0445\u043e\u0442\u0438\u0442\u0435 \u043f\u043e-\u0445\u043e\u0440\u043e\u0448\u0435\u043c\u0443? \u0427\u0442\u043e \u0436, \u043f\u0440\u043e\u0434\u043e\u043b\u0436\u0438\u043c \u043f\u0440\u0438\u0451\u043c!");
				UUID t = shooTarget;
				shooTarget = null; shooTicks = 0;
				if (level.getEntity(t) instanceof LivingEntity le) becomeHostile(level, le);
			}
			return;
		}

		if (!friendly && getTarget() == null && !humiliated.isEmpty()) {
			for (ServerPlayer p : level.players()) {
				if (!humiliated.contains(p.getUUID())) continue;
				if (shooCooldown.getOrDefault(p.getUUID(), 0) > 0) continue;
				if (p.distanceToSqr(this) > 12 * 12) continue;
				shooTarget = p.getUUID();
				// Starts only while hostile with no target: the first marked player within 12
				// blocks whose cooldown is over, for (10 + 0..15) × 20 = 200 to 500 ticks.
				shooTicks = (10 + random.nextInt(16)) * 20;
				shooPhraseTimer = 0;
				say(level, SHOO[random.nextInt(SHOO.length)]);
				return;
			}
		}
	}

	private void endShoo() {
		// A 200-tick cooldown for the player just shooed, so tickShoo does not pick them again at
		// once.
		if (shooTarget != null) shooCooldown.put(shooTarget, 200);
		shooTarget = null; shooTicks = 0;
	}

	// Ждёт, пока игрок рядом в открытом меню: отходит и время от времени торопит.
	private void tickInventoryWait(ServerLevel level) {
		// Ждём только того, кто рядом (не дальше 32 блоков).
		ServerPlayer watching = null;
		// A player counts as busy when their open container menu is not their own inventory menu,
		// such as a chest. The first such player within 32 blocks is watched.
		for (ServerPlayer p : level.players()) {
			if (p.distanceToSqr(this) > 32 * 32) continue;
			if (p.containerMenu != p.inventoryMenu) { watching = p; break; }
		}
		// With no such player the flag clears at once, so the wait ends on the tick after the menu
		// closes.
		if (watching == null) {
			waitingForInventory = false;
			return;
		}
		waitingForInventory = true;
		// The target is cleared every tick while waiting. A hostile mob regains its remembered
		// enemy at the start of the first tick after the wait.
		setTarget(null);
		getLookControl().setLookAt(watching, 30F, 30F);
		// Слишком близко — отходим, не телепортируясь.
		double dist = Math.sqrt(distanceToSqr(watching));
		// Inside 6 blocks he walks to a point 4 blocks further out.
		if (dist < 6.0) {
			Vec3 away = new Vec3(getX()-watching.getX(),0,getZ()-watching.getZ());
			if (away.lengthSqr() < 0.0001) away = new Vec3(0,0,1);
			away = away.normalize().scale(4.0);
			getNavigation().moveTo(getX()+away.x, getY(), getZ()+away.z, 0.7);
		} else {
			getNavigation().stop();
		}
		// A hurry-up line every 100 to 259 ticks.
		if (inventoryWaitPhrase <= 0) {
			say(level, WAIT[random.nextInt(WAIT.length)]);
			inventoryWaitPhrase = 100 + random.nextInt(160);
		} else inventoryWaitPhrase--;
	}

	// Низкое здоровье — спешит лечить, только если подарок был недавно.
	public void rushToHeal(Player p) {
		// Same conditions as acquireHealTarget: friendly, player at or below half health, and a
		// flower gift within 6000 game ticks.
		if (!friendly) return;
		if (p.getHealth() > p.getMaxHealth() * 0.5f) return;
		if (!(level() instanceof ServerLevel sl)) return;
		Long gift = lastGiftTick.get(p.getUUID());
		if (gift == null || (sl.getGameTime() - gift) > 6000) return; // недавний подарок
		healRushTarget = p.getUUID(); healRushTicks = 200;
	}

	private void acquireHealTarget(ServerLevel level) {
		if (!friendly || getTarget() != null) return;
		if (healScanTimer > 0) { healScanTimer--; return; }
		healScanTimer = 20;
		// Checked every 21 ticks. The first qualifying player within 128 blocks in level order is
		// picked, not the nearest.
		for (ServerPlayer p : level.players()) {
			if (p.distanceToSqr(this) > 128 * 128) continue;
			if (p.getHealth() > p.getMaxHealth() * 0.5f) continue;
			Long gift = lastGiftTick.get(p.getUUID());
			if (gift == null || (level.getGameTime() - gift) > 6000) continue;
			healRushTarget = p.getUUID(); healRushTicks = 200; return;
		}
	}

	private void tickHealRush(ServerLevel level) {
		if (scripted()) return;
		// When a target is found it proceeds in the same tick.
		if (healRushTarget == null) { acquireHealTarget(level); if (healRushTarget == null) return; }
		// A 200-tick budget. Turning hostile also drops the rush.
		if (!friendly || --healRushTicks <= 0) { healRushTarget = null; return; }
		if (!(level.getEntity(healRushTarget) instanceof Player p) || !p.isAlive()) { healRushTarget = null; return; }
		getLookControl().setLookAt(p, 30F, 30F);
		// Beyond 3 blocks he runs with Speed IV, re-applied for 20 ticks on each tick. Within 3 he
		// heals 6, gives Regeneration II for 10 s and at least 6 absorption, then finishes.
		if (Math.sqrt(distanceToSqr(p)) > 3.0) {
			// Бежит к игроку под эффектом скорости (Speed IV).
			getNavigation().moveTo(p, 2.2);
			this.addEffect(new MobEffectInstance(
				MobEffects.SPEED, 20, 3, false, false));
		} else {
			throwHealParticles(level, p);
			p.heal(6f);
			p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 1, false, true, true));
			p.setAbsorptionAmount(Math.max(p.getAbsorptionAmount(), 6f));
			say(level, HEAL_PLAYER[random.nextInt(HEAL_PLAYER.length)]);
			healRushTarget = null;
		}
	}

	// Лечит раненых мирных мобов и зомби-жителей поблизости.
	private void tickHealMobs(ServerLevel level) {
		if (!friendly || getTarget() != null || scripted()) return;
		if (healMobTimer > 0) { healMobTimer--; return; }
		LivingEntity patient = null;
		boolean zombieVil = false;
		// Scan order decides: the first non-converting zombie villager ends the scan, otherwise
		// the last injured animal, villager or golem seen is kept.
		for (LivingEntity le : level.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(24))) {
			if (le == this) continue;
			// Зомби-житель, ещё не обращающийся, — лечим в первую очередь.
			if (le instanceof net.minecraft.world.entity.monster.ZombieVillager zv && !zv.isConverting()) {
				patient = le; zombieVil = true; break;
			}
			if ((le instanceof net.minecraft.world.entity.animal.Animal
					|| le instanceof Villager
					|| le instanceof IronGolem) && le.getHealth() < le.getMaxHealth()) {
				patient = le;
			}
		}
		// No patient: retry in 60 ticks.
		if (patient == null) { healMobTimer = 60; return; }
		// Walking toward the patient does not reset the timer, so he keeps approaching every tick
		// until within 3 blocks.
		if (Math.sqrt(distanceToSqr(patient)) > 3.0) { getLookControl().setLookAt(patient, 30F, 30F); getNavigation().moveTo(patient, 1.15); return; }
		getLookControl().setLookAt(patient, 30F, 30F);
		if (zombieVil && patient instanceof net.minecraft.world.entity.monster.ZombieVillager zv) {
			cureZombieVillager(level, zv);
			say(level, "\u041d\u0435 \u0431\u043e\u0439\u0442\u0435\u0441\u044c, \u0433\u0440\u0430\u0436\u0434\u0430\u043d\u0438\u043d! \u0421\u0435\u0439\u0447\u0430\u0441 \u0432\u044b\u043b\u0435\u0447\u0438\u043c \u0432\u0430\u0448\u0443... \u0437\u0435\u043b\u0435\u043d\u043e\u0432\u0430\u0442\u0443\u044e \u0445\u0432\u043e\u0440\u044c. \u0416\u0438\u0432\u0438\u0442\u0435 \u0437\u0434\u043e\u0440\u043e\u0432\u043e!");
		} else {
			throwHealParticles(level, patient);
			patient.heal(6f);
			patient.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 1, false, true, true));
			say(level, HEAL_MOB[random.nextInt(HEAL_MOB.length)]);
		}
		// After a treatment the next one waits 200 to 499 ticks.
		healMobTimer = 200 + random.nextInt(300);
	}

	private void throwHealParticles(ServerLevel level, LivingEntity patient) {
		Vec3 from = new Vec3(getX(), getEyeY(), getZ());
		Vec3 to = new Vec3(patient.getX(), patient.getY(0.5), patient.getZ());
		for (int i = 1; i <= 10; i++) {
			Vec3 pt = from.add(to.subtract(from).scale(i / 10.0));
			level.sendParticles(ParticleTypes.INSTANT_EFFECT, pt.x, pt.y, pt.z, 1, 0,0,0, 0);
		}
		level.playSound(null, patient.getX(), patient.getY(), patient.getZ(), SoundEvents.SPLASH_POTION_BREAK, SoundSource.HOSTILE, 1f, 1f);
		level.sendParticles(ParticleTypes.HEART, patient.getX(), patient.getY()+0.8, patient.getZ(), 6, 0.4,0.4,0.4, 0);
	}

	// Вылечить зомби-жителя: слабость + принудительный запуск таймера обращения в жителя.
	private void cureZombieVillager(ServerLevel level, net.minecraft.world.entity.monster.ZombieVillager zv) {
		zv.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 200, 0, false, true, true));
		// Conversion time of 200 to 399 ticks is passed to the call below.
		int time = 200 + random.nextInt(200);
		// startConverting — приватный метод ванильного ZombieVillager; вызываем через reflection,
		// а если он недоступен — пробуем задать время обращения напрямую.
		try {
			java.lang.reflect.Method m = net.minecraft.world.entity.monster.ZombieVillager.class
				.getDeclaredMethod("startConverting", UUID.class, int.class);
			m.setAccessible(true);
			m.invoke(zv, this.getUUID(), time);
		} catch (Throwable t) {
			// Any failure of the method call falls back to writing the conversion-time field. A
			// failure there is ignored, which leaves only the Weakness and particles.
			try {
				java.lang.reflect.Field f = net.minecraft.world.entity.monster.ZombieVillager.class.getDeclaredField("villagerConversionTime");
				f.setAccessible(true);
				f.setInt(zv, time);
			} catch (Throwable ignored) {}
		}
		level.sendParticles(ParticleTypes.HAPPY_VILLAGER, zv.getX(), zv.getY()+1.0, zv.getZ(), 12, 0.4,0.6,0.4, 0);
	}

	// Враждебный доктор время от времени напоминает о неподобранной выписке.
	private void tickNoteTaunt(ServerLevel level) {
		// Prunes notes whose item entity no longer exists or is dead, even while friendly.
		if (!pendingNotes.isEmpty()) pendingNotes.entrySet().removeIf(e -> {
			Entity ent = level.getEntity(e.getKey());
			return !(ent instanceof ItemEntity it) || !it.isAlive();
		});
		if (friendly || pendingNotes.isEmpty()) return;
		if (noteTauntTimer > 0) { noteTauntTimer--; return; }
		// Taunts every 300 to 799 ticks while hostile, quoting one random tracked number.
		noteTauntTimer = 300 + random.nextInt(500);
		List<Integer> nums = new ArrayList<>(pendingNotes.values());
		int num = nums.get(random.nextInt(nums.size()));
		say(level, "\u0422\u043e\u0432\u0430\u0440\u0438\u0449, \u0432\u044b \u0442\u0430\u043a \u0438 \u043d\u0435 \u043f\u043e\u0434\u043e\u0431\u0440\u0430\u043b\u0438 \u0432\u044b\u043f\u0438\u0441\u043a\u0443 \u21165768" + num + " \u2014 \u0430 \u044f \u0441\u0442\u0430\u0440\u0430\u043b\u0441\u044f!");
	}

	// ---- Медицинская выписка / наказание за бумагу ----

	/** Игрок выбросил выписку: если прочитал — без последствий, иначе отсрочка или гнев. */
	public void onNoteDiscarded(ServerLevel level, Player p, ItemEntity thrown) {
		UUID id = p.getUUID();
		// Held time counts from when tickNoteHeldScan first saw the player carrying a note, which
		// is accurate to about 20 ticks. A player never seen with one counts as 0.
		long held = noteHeldSince.containsKey(id)
			? level.getGameTime() - noteHeldSince.get(id) : 0;
		boolean read = held >= 40;           // держал не меньше двух секунд — считаем прочитанной
		boolean alreadyWarned = noteGrace.containsKey(id); // уже в отсрочке
		// The tossed item joins the level only after the event, so it is handed on by the event.
		UUID tossed = isDoctorNote(thrown) ? thrown.getUUID() : null;
		// A read note tossed outside a grace period only gets a remark, with no offence or
		// reputation change.
		if (read && !alreadyWarned) {
			say(level, NOTE_READ_OK[random.nextInt(NOTE_READ_OK.length)]);
			return;
		}

		// Example: a first unread toss gives offence 1, a grace period and a mild warning. A
		// second toss inside that grace adds 2, making 3, which with alreadyWarned triggers anger.
		// Reaching 4 always does.
		int offense = noteOffense.getOrDefault(id, 0) + (alreadyWarned ? 2 : 1);
		noteOffense.put(id, offense);
		addRep(p, -3);
		if (offense >= 4 || (alreadyWarned && offense >= 3)) { angerForNote(level, p); return; }

		// The deadline is 120 to 239 game ticks ahead.
		long deadline = level.getGameTime() + 120 + random.nextInt(120); // 6–12 с
		noteGrace.put(id, deadline);
		// If the tossed item is no paper note, no item is tracked. That grace period can then only
		// end in anger, or in the player leaving.
		if (tossed != null) noteGraceItem.put(id, tossed);
		// From offence 2 on, the stronger lines and the voice clip are used.
		String[] pool = offense >= 2 ? NOTE_WARN_STRONG : NOTE_GRACE_WARN;
		// Повторное нарушение — с озвучкой.
		if (offense >= 2) playVoice(level, SND_SMOKING, 0.9f);
		say(level, pool[random.nextInt(pool.length)]);
	}

	/** Доктор гневается на игрока из-за выписки. */
	private void angerForNote(ServerLevel level, Player p) {
		noteGrace.remove(p.getUUID());
		noteGraceItem.remove(p.getUUID());
		addRep(p, -10);
		noteOffender = p.getUUID();
		say(level, ANGRY_NOTE[random.nextInt(ANGRY_NOTE.length)]);
		playVoice(level, SND_ROM, 1.0f);
		forceFunk(level);
		if (friendly) becomeHostile(level, p);
		else { rememberedEnemy = p.getUUID(); setTarget(p); this.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 200, 0, false, true, true)); }
		// tickNoteFury calms him after 200 to 399 ticks unless he has switched to another target.
		noteFuryTimer = 200 + random.nextInt(200);
	}

	/** Лежащая бумага с именем, начинающимся на «Выписка»? */
	private boolean isDoctorNote(ItemEntity ie) {
		// Also used to decide whether a tossed item is tracked for the grace period.
		if (!ie.isAlive()) return false;
		ItemStack st = ie.getItem();
		if (!st.is(Items.PAPER)) return false;
		Component name = st.get(DataComponents.CUSTOM_NAME);
		return name != null && name.getString().startsWith("\u0412\u044b\u043f\u0438\u0441\u043a\u0430");
	}

	/** Тик отсрочки: выписку подобрали или принесли доктору — прощаем; иначе по истечении — гнев. */
	private void tickNoteGrace(ServerLevel level) {
		if (noteGrace.isEmpty()) return;
		if (noteGraceScan > 0) { noteGraceScan--; return; }
		noteGraceScan = 10; // проверяем не каждый тик
		long now = level.getGameTime();
		java.util.Iterator<Map.Entry<UUID, Long>> it = noteGrace.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<UUID, Long> e = it.next();
			UUID pid = e.getKey();
			// Players who left this level or died lose their grace entry without anger.
			if (!(level.getEntity(pid) instanceof Player p) || !p.isAlive()) { it.remove(); noteGraceItem.remove(pid); continue; }
			// Only a tracked item can end the grace early. Its disappearance, by pickup or
			// despawn, counts as forgiveness and lowers the offence by one.
			UUID itemId = noteGraceItem.get(pid);
			Entity itemEnt = itemId != null ? level.getEntity(itemId) : null;
			// Выброшенной выписки больше нет на земле — прощаем.
			if (itemId != null && (!(itemEnt instanceof ItemEntity ie) || !ie.isAlive())) {
				noteOffense.computeIfPresent(pid, (k, v) -> Math.max(0, v - 1));
				addRep(p, 2);
				say(level, NOTE_FORGIVEN[random.nextInt(NOTE_FORGIVEN.length)]);
				it.remove();
				noteGraceItem.remove(pid);
				continue;
			}
			// Reached only while the item is still alive. An item within 3 blocks of him is
			// removed and forgiven.
			if (itemEnt instanceof ItemEntity ei && ei.distanceToSqr(this) < 3 * 3) {
				// Выписку принесли к доктору — прощаем, бумагу убираем.
				noteOffense.computeIfPresent(pid, (k, v) -> Math.max(0, v - 1));
				addRep(p, 2);
				say(level, NOTE_RETURNED[random.nextInt(NOTE_RETURNED.length)]);
				ei.discard();
				it.remove();
				noteGraceItem.remove(pid);
				continue;
			}
			// Past the deadline with the item still elsewhere, anger follows.
			if (now >= e.getValue()) { it.remove(); noteGraceItem.remove(pid); angerForNote(level, p); }
		}
	}

	/**
	 * Forces friendly, opts the player in to following and starts phase 1 of tickArrival.
	 */
	public void beginArrival(Player p) {
		friendly = true;
		setTarget(null);
		followOptIn.add(p.getUUID());
		arrivalTarget = p.getUUID();
		arrivalPhase = 1;
	}

	/** Снова подходит к игроку, если дружелюбен. */
	public void approachPlayer(Player p) {
		// Unlike beginArrival, this keeps the follow opt-in unchanged and does nothing while
		// hostile.
		if (!friendly) return;
		arrivalTarget = p.getUUID();
		arrivalPhase = 1;
		stareTicks = 0;
	}


	// Periodic health examination.
	private static final int EXAMINE_INTERVAL = 200;
	/**
	 * Counted down by tickExamine; set to half when no one is in range.
	 */
	private int examineTimer = EXAMINE_INTERVAL;

	// Arrival: stride toward the player, then stand and stare at them for a while.
	// arrivalPhase: 0 none, 1 striding in, 2 standing and watching.
	/**
	 * -1 means no distance sample yet, so the first tick of a stride never counts as stuck.
	 */
	// Per-player cooldown so he doesn't shout at the same traveller every tick they're in
	// wave range. Keyed by UUID; value is ticks until they can be greeted again.
	// Ticks until the next ambient emote (heart/angry particle over his head).
	// Player he's chasing out of his area right now, null when not shooing anyone.

	// Panic bribes (HP ≤ 50): up to 10 items gifted within a 3-minute window; when the
	// window runs out the gifted count resets.
	// Retargeting cooldown so the keep-off-water scan doesn't tick every server tick.

	private void tickArrival(ServerLevel level) {
		if (arrivalPhase == 0)
			return;
		// Phase 1 walks in, phase 2 stands and watches; a missing or dead player ends both.
		var e = arrivalTarget != null ? level.getEntity(arrivalTarget) : null;
		if (!(e instanceof Player p) || !p.isAlive()) {
			arrivalPhase = 0;
			arrivalTarget = null;
			return;
		}
		getLookControl().setLookAt(p, 30, 30);
		double dist = Math.sqrt(distanceToSqr(p));
		if (arrivalPhase == 1) {
			// Strong speed boost while closing in; if the gap stops shrinking for a while,
			// stride (short teleport) toward the player.
			addEffect(new MobEffectInstance(MobEffects.SPEED, 30, 4, false, false));
			level.sendParticles(ParticleTypes.CRIT, getX(), getY() + 1.0, getZ(), 2, 0.2, 0.4, 0.2, 0.02);
			// Less than 0.15 blocks of progress per tick counts as stuck.
			if (arrivalLastDist < 0 || arrivalLastDist - dist > 0.15)
				arrivalStuck = 0;
			else
				arrivalStuck++;
			arrivalLastDist = dist;
			getNavigation().moveTo(p, 2.4);
			// Read as (far and stuck over 30) or stuck over 90. Example: at 30 blocks he strides
			// after 31 stalled ticks; at 10 blocks only after 91.
			if (dist > 16 && arrivalStuck > 30 || arrivalStuck > 90) {
				arrivalStride(level, p);
				arrivalStuck = 0;
				arrivalLastDist = -1;
			}
			// At 6 blocks the walk ends and a stare of (5 + 0..10) × 20 = 100 to 300 ticks begins.
			if (dist <= 6) {
				// Close enough: stop and stare.
				arrivalPhase = 2;
				arrivalStuck = 0;
				arrivalLastDist = -1;
				stareTicks = (5 + random.nextInt(11)) * 20;
				say(level, ARRIVAL[random.nextInt(ARRIVAL.length)]);
				if (random.nextBoolean())
					forceFunk(level);
			}
		} else {
			// Stand there, look at them, and back off if they creep too close.
			if (dist < 2) {
				// Under 2 blocks he backs off 3 blocks; beyond 7 he walks closer at normal speed;
				// in between he stands.
				Vec3 away = new Vec3(getX() - p.getX(), 0, getZ() - p.getZ());
				if (away.lengthSqr() < 1.0E-4)
					away = new Vec3(0, 0, 1);
				away = away.normalize().scale(3.0);
				getNavigation().moveTo(getX() + away.x, getY(), getZ() + away.z, 0.6);
			} else if (dist > 7) {
				getNavigation().moveTo(p, 1.0);
			} else {
				getNavigation().stop();
			}
			if (--stareTicks <= 0) {
				arrivalPhase = 0;
				arrivalTarget = null;
			}
		}
	}

	// Short teleport toward the player: at most 20 blocks, stopping about 8 blocks short
	// of them.
	private void arrivalStride(ServerLevel level, Player p) {
		double dx = p.getX() - getX();
		double dz = p.getZ() - getZ();
		double horiz = Math.sqrt(dx * dx + dz * dz);
		if (horiz < 0.001)
			return;
		// Example: 30 blocks away gives a step of 20, landing 10 short; 15 away gives 7, landing 8
		// short; 5 away gives 0, a teleport in place.
		double step = Math.min(20.0, Math.max(0, horiz - 8));
		double nx = getX() + dx / horiz * step;
		double nz = getZ() + dz / horiz * step;
		// Ground height at the destination; if it is more than 10 blocks off the player's
		// height, use theirs instead.
		int ny = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(nx), Mth.floor(nz));
		if (Math.abs(ny - p.getY()) > 10)
			ny = Mth.floor(p.getY());
		getNavigation().stop();
		// Coordinates snap to the block centre. ny is the heightmap value, the first free block
		// above the ground.
		teleportTo(Mth.floor(nx) + 0.5, ny, Mth.floor(nz) + 0.5);
		level.sendParticles(ParticleTypes.PORTAL, getX(), getY() + 1.0, getZ(), 20, 0.4, 0.8, 0.4, 0.2);
		level.playSound(null, getX(), getY(), getZ(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.HOSTILE, 0.7f, 1.0f);
	}

	// Idle life: an occasional heart/angry particle over his head so he reads as alive,
	// and a head-turn + wave whenever a player comes near (per-player cooldown so he isn't
	// shouting every second).
	private void tickLiveliness(ServerLevel level) {
		// Every 2-8 s, half the time: a heart when friendly, an angry spark when hostile.
		if (emoteTimer > 0) {
			--emoteTimer;
		} else {
			// 40 to 159 ticks between rolls.
			emoteTimer = 40 + random.nextInt(120);
			SimpleParticleType type = friendly ? ParticleTypes.HEART : ParticleTypes.ANGRY_VILLAGER;
			if (random.nextFloat() < 0.5f)
				level.sendParticles(type, getX(), getEyeY() + 0.6, getZ(), 1, 0.2, 0.1, 0.2, 0);
		}
		// Only a friendly, unoccupied doctor greets strangers; everything below is gated
		// on that. Cooldowns decay every tick regardless so a re-approach is sensible.
		greetCooldown.replaceAll((k, v) -> v > 0 ? v - 1 : 0);
		if (!friendly || arrivalPhase != 0 || waitingForInventory || shooTarget != null)
			return;
		for (ServerPlayer p : level.players()) {
			// 64 is 8 blocks squared.
			if (p.distanceToSqr(this) > 64 || greetCooldown.getOrDefault(p.getUUID(), 0) > 0)
				continue;
			// Turn to them and wave; 60-120 s cooldown per player.
			getLookControl().setLookAt(p, 30, 30);
			swing(InteractionHand.MAIN_HAND);
			say(level, GREETING[random.nextInt(GREETING.length)]);
			greetCooldown.put(p.getUUID(), 20 * 60 + random.nextInt(20 * 60));
			break; // one greeting per tick at most
		}
	}

	private void tickExamine(ServerLevel level) {
		// Also waits while a heal rush is pending.
		if (!friendly || getTarget() != null || scripted() || healRushTarget != null)
			return;
		if (examineTimer > 0) {
			--examineTimer;
			return;
		}
		// Pick the first non-creative, non-spectator player within 12 blocks.
		ServerPlayer subject = null;
		// Picks the first player in level order within 12 blocks (144 squared), not the nearest.
		for (var p : level.players())
			if (!p.isCreative() && !p.isSpectator() && p.distanceToSqr(this) < 144) {
				subject = p;
				break;
			}
		if (subject == null) {
			examineTimer = EXAMINE_INTERVAL / 2;
			return;
		}
		// Walk up to them, then stop and give the checkup.
		double dist = Math.sqrt(distanceToSqr(subject));
		// Walking does not reset the timer, so the approach repeats every tick until within 3.5
		// blocks.
		if (dist > 3.5) {
			getLookControl().setLookAt(subject, 30, 30);
			getNavigation().moveTo(subject, 1.1);
			return;
		}
		getLookControl().setLookAt(subject, 30, 30);
		getNavigation().stop();
		announceCheckup(level, subject);
		// Cooldown: next checkup anywhere from 25 s to 60 s of idle time.
		examineTimer = 500 + random.nextInt(700);
	}

	private void announceCheckup(ServerLevel level, ServerPlayer p) {
		// Example: 13.5 of 20 HP reads as 14 of 20 (both rounded up), with fraction 0.675 giving
		// the second verdict.
		int hp = Mth.ceil(p.getHealth());
		int max = Mth.ceil(p.getMaxHealth());
		float frac = p.getHealth() / p.getMaxHealth();
		String verdict;
		if (frac >= 0.99f)
			verdict = "Здоровье богатырское — хоть в море, хоть в шахту!";
		else if (frac >= 0.6f)
			verdict = "Неплохо, но поберегитесь, товарищ.";
		else if (frac >= 0.3f)
			verdict = "М-да, потрёпаны вы. Настоятельно рекомендую осторожность!";
		else
			verdict = "Батюшки, да вы еле держитесь! Срочно отдыхать и лечиться!";
		say(level, "Так, дайте-ка осмотрю... Пульс, зрачки, аппетит... Здоровья у вас " + hp + " из " + max + ". " + verdict);
		level.sendParticles(ParticleTypes.HEART, p.getX(), p.getY() + 1.0, p.getZ(), 4, 0.3, 0.3, 0.3, 0);
	}

	private void tickPeaceful(ServerLevel level) {
		// Runs every tick and forces friendliness again if anything made him hostile while
		// peaceful.
		if (level.getDifficulty() == Difficulty.PEACEFUL) {
			// On peaceful, force the doctor back to friendly and drop any grudge.
			if (!friendly) {
				friendly = true;
				setTarget(null);
				rememberedEnemy = null;
				playerWarnings = 0;
			}
			if (!peacefulWarned) {
				say(level, PEACEFUL_WARN[random.nextInt(PEACEFUL_WARN.length)]);
				peacefulWarned = true;
			}
		} else {
			// Reset so the warning is repeated the next time peaceful is set.
			peacefulWarned = false;
		}
	}

	private void tickYLevel(ServerLevel level) {
		// When whoever he is focused on (target, arrival player or heal patient) is more
		// than 10 blocks above or below him, path toward their height.
		if (scripted())
			return;
		// Focus order: combat target, then arrival player, then heal patient.
		LivingEntity focus = getTarget();
		if (focus == null && arrivalTarget != null)
			if (level.getEntity(arrivalTarget) instanceof LivingEntity a)
				focus = a;
		if (focus == null && healRushTarget != null)
			if (level.getEntity(healRushTarget) instanceof LivingEntity h)
				focus = h;
		if (focus == null)
			return;
		double dy = Math.abs(getY() - focus.getY());
		if (dy <= 10)
			return;
		// Clamped to the world's height range so the path goal stays inside the level.
		int ty = Mth.clamp(Mth.floor(focus.getY()), level.getMinY(), level.getMaxY());
		getNavigation().moveTo(Mth.floor(focus.getX()) + 0.5, ty, Mth.floor(focus.getZ()) + 0.5, 1.4);
	}

	// Two behaviours:
	//  * IN WATER: swim with Dolphin's Grace, pushing toward the target, or upward when
	//    there is none.
	//  * OUTSIDE WATER: every 10 ticks, steer away from nearby water and drops; while
	//    fighting, only the closest ring is checked and he moves faster.
	private void tickWater(ServerLevel level) {
		boolean fighting = !friendly && getTarget() != null;
		// In water this branch always returns, so the avoidance scan below never runs while
		// swimming.
		if (isInWater()) {
			setSwimming(true);
			setSprinting(true);
			// Dolphin's Grace II for 40 ticks, re-applied on every water tick.
			addEffect(new MobEffectInstance(MobEffects.DOLPHINS_GRACE, 40, 1, false, false, false));
			LivingEntity t = getTarget();
			Vec3 goal = t != null ? t.position() : null;
			if (goal == null) {
				// No target: path one block upward.
				getNavigation().moveTo(getX(), getY() + 1.0, getZ(), 2.0);
			} else {
				Vec3 dir = goal.subtract(position());
				if (dir.lengthSqr() > 1.0E-4) {
					dir = dir.normalize().scale(0.10);
					// Adds 0.1 toward the target and 0.03 upward each tick, on top of current
					// velocity.
					setDeltaMovement(getDeltaMovement().add(dir.x, 0.03, dir.z));
					hasImpulse = true;
				}
			}
			return;
		}
		if (scripted())
			return;

		if (waterAvoidTimer > 0) {
			--waterAvoidTimer;
			return;
		}
		waterAvoidTimer = 10;

		// Example: radius 1 while fighting; otherwise 3 to 10, capped at 6 below.
		int buffer = fighting ? 1 : 3 + random.nextInt(8);
		Vec3 away = waterAvoidVector(level, Math.min(buffer, 6));
		if (away != null)
			getNavigation().moveTo(getX() + away.x, getY(), getZ() + away.z, fighting ? 1.4 : 1.0);
	}

	// Returns a direction about 3 blocks long pointing away from water and drops within
	// `radius` of him, or null if there are none.
	private Vec3 waterAvoidVector(ServerLevel level, int radius) {
		BlockPos self = this.blockPosition();
		Vec3 push = Vec3.ZERO;
		boolean found = false;
		// Scans (2r + 1)² columns; radius 6 means 169 columns every 11 ticks.
		for (int dx = -radius; dx <= radius; ++dx) {
			for (int dz = -radius; dz <= radius; ++dz) {
				BlockPos c = self.offset(dx, 0, dz);
				// Fluid from two blocks below to one block above.
				for (int dy = -2; dy <= 1; ++dy) {
					if (!level.getFluidState(self.offset(dx, dy, dz)).isEmpty()) {
						// Each hazard adds its negated offset and the sum is normalized at the
						// end. The centre column adds a zero vector.
						push = push.add(new Vec3(-dx, 0, -dz));
						found = true;
						break;
					}
				}
				// Drop: air one and three blocks below the column.
				if (level.getBlockState(c.below()).isAir() && level.getBlockState(c.below(3)).isAir()) {
					push = push.add(new Vec3(-dx, 0, -dz));
					found = true;
				}
			}
		}
		if (!found || push.lengthSqr() < 1.0E-4)
			return null;
		return push.normalize().scale(3.0);
	}

	private void tickLowHp(ServerLevel level) {
		// When the window reaches 0 the count resets, allowing another 10 items.
		if (bribeWindow > 0) {
			--bribeWindow;
			if (bribeWindow == 0)
				bribeGiven = 0;
		}
		if (bribeTimer > 0)
			--bribeTimer;
		if (panicJumpCooldown > 0)
			--panicJumpCooldown;
		// Above 50 HP only the countdowns above run.
		if (getHealth() > 50.0f) {
			worriedTimer = 0;
			return;
		}
		// At 50 HP or less, periodically voice being worried about it.
		if (worriedTimer > 0)
			--worriedTimer;
		else {
			if (sayAmbient(level, WORRIED[random.nextInt(WORRIED.length)]))
				maybeVoice(level, 0.7f);
			worriedTimer = 60 + random.nextInt(120);
		}
		// Bribe: toss loot at a non-creative player target every 2-5 s, at most 10 items
		// per 3-minute window.
		LivingEntity t = getTarget();
		// Bribes go only to a non-creative player target, every 40 to 99 ticks, up to 10 items.
		// The 3600-tick window starts with the first bribe.
		if (t instanceof ServerPlayer sp && !sp.isCreative() && bribeTimer <= 0 && bribeGiven < 10) {
			offerBribe(level, sp);
			bribeTimer = 40 + random.nextInt(60);
			if (bribeWindow <= 0)
				bribeWindow = 20 * 60 * 3;
		}
		// Escape jump: at most every 10-20 s, when a Monster is within 6 blocks.
		if (panicJumpCooldown <= 0) {
			// Any other Monster within 6 blocks triggers the jump.
			var near = level.getEntitiesOfClass(Monster.class, getBoundingBox().inflate(6.0), m -> m != this);
			if (!near.isEmpty()) {
				panicJump(level);
				panicJumpCooldown = 200 + random.nextInt(200);
			}
		}
	}

	private void offerBribe(ServerLevel level, ServerPlayer sp) {
		// Gift roll: mostly diamonds, otherwise gold, emeralds or a golden apple.
		ItemStack gift;
		// Rolls 0 and 1 give diamonds (40%), 2 gold, 3 emeralds, 4 a golden apple; the first three
		// give 1 to 3 items.
		switch (random.nextInt(5)) {
			case 0, 1 -> gift = new ItemStack(Items.DIAMOND, 1 + random.nextInt(3));
			case 2 -> gift = new ItemStack(Items.GOLD_INGOT, 1 + random.nextInt(3));
			case 3 -> gift = new ItemStack(Items.EMERALD, 1 + random.nextInt(3));
			default -> gift = new ItemStack(Items.GOLDEN_APPLE, 1);
		}
		// Don't overshoot the 10-item cap with the multi-item branches.
		if (bribeGiven + gift.getCount() > 10) {
			gift.setCount(Math.max(1, 10 - bribeGiven));
		}
		bribeGiven += gift.getCount();
		ItemEntity ie = new ItemEntity(level, getX(), getY() + 1.0, getZ(), gift);
		Vec3 d = new Vec3(sp.getX() - getX(), 0.35, sp.getZ() - getZ());
		if (d.lengthSqr() < 1.0E-4)
			d = new Vec3(0, 0.35, 1);
		d = d.normalize().scale(0.45);
		ie.setDeltaMovement(d.x, 0.35, d.z);
		level.addFreshEntity(ie);
		say(level, APPEASE[random.nextInt(APPEASE.length)]);
	}

	private void panicJump(ServerLevel level) {
		Vec3 v = getDeltaMovement();
		// Vertical speed 1.6, horizontal momentum kept.
		setDeltaMovement(v.x, 1.6, v.z);
		hasImpulse = true;
		level.playSound(null, getX(), getY(), getZ(), SoundEvents.RAVAGER_ROAR, SoundSource.HOSTILE, 1.3f, 0.7f);
		say(level, "А-ха-ха! Прошу разойтись, у доктора обострение!");
		// Funk burst, then shove every non-player mob within 16 blocks away.
		forceFunk(level);
		// Strength-6 shove on every non-player living entity within 16 blocks, including animals
		// and villagers.
		for (var le : level.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(16.0)))
			if (le != this && !(le instanceof Player))
				knockbackIgnoringResist(le, 6.0, 1.2);
		level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, getX(), getY(), getZ(), 1, 0, 0, 0, 0);
	}

	// Melee for the hostile doctor: chase the target, faster the farther away it is, and
	// swing once within 2 blocks.
	static class LivseyComboGoal extends Goal {
		private final DrLiveseyEntity boss;
		private int retreat = 0;
		private int delay = 0;

		LivseyComboGoal(DrLiveseyEntity boss) {
			this.boss = boss;
			// Holding MOVE and LOOK blocks lower-priority goals that need either while this goal
			// runs.
			setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
		}

		@Override
		public boolean canUse() {
			var t = boss.getTarget();
			// Active whenever hostile with a live target. The tick itself stands down while busy
			// or during the arrival, inventory wait or shoo, without giving up the flags.
			return !boss.friendly && t != null && t.isAlive();
		}

		@Override
		public boolean canContinueToUse() {
			return canUse();
		}

		@Override
		public void tick() {
			// Stand down while busy, during the arrival, while waiting for inventory and
			// while shooing someone.
			if (boss.busy())
				return;
			if (boss.arrivalPhase != 0)
				return;
			if (boss.waitingForInventory)
				return;
			if (boss.shooTarget != null)
				return;
			var t = boss.getTarget();
			if (t == null)
				return;
			boss.getLookControl().setLookAt(t, 30, 30);
			if (delay > 0)
				--delay;
			// Chase speed by distance: under 10 blocks 0.8, under 24 1.1, under 48 1.6,
			// beyond that 2.2.
			double dist = Math.sqrt(boss.distanceToSqr(t));
			double speed = dist < 10 ? 0.8 : dist < 24 ? 1.1 : dist < 48 ? 1.6 : 2.2;
			// 4.0 is 2 blocks squared.
			if (boss.distanceToSqr(t) > 4.0) {
				// Out of melee reach — chase at the speed picked above.
				boss.getNavigation().moveTo(t, speed);
			} else if (delay <= 0) {
				if (boss.level() instanceof ServerLevel sl) {
					boss.swing(InteractionHand.MAIN_HAND);
					boss.doHurtTarget(sl, t);
				}
				// 20 ticks between swings bare-handed, 38 with the sword. delay only counts down
				// on ticks that pass the early returns above.
				delay = boss.hasSword ? 38 : 20;
			}
		}
	}

	@Override
	public void die(DamageSource cause) {
		// The dead guard keeps the drops from running twice if die is called again.
		if (!dead && level() instanceof ServerLevel sl) {
			broadcast(sl, "Доктор Ливси повержен... мир стал чуточку менее здоровым. Та-дааа!");
			// About 50 levels of XP, split over 40 orbs scattered within 5 blocks.
			int total = xpForLevels(50);
			int orbs = 40;
			// xpForLevels(50) is 350, so each of the 40 orbs holds 8 points (integer division),
			// 320 in all.
			int per = Math.max(1, total / orbs);
			for (int i = 0; i < orbs; i++) {
				double a = random.nextDouble() * Math.PI * 2;
				double r = random.nextDouble() * 5;
				ExperienceOrb orb = new ExperienceOrb(sl, getX() + Math.cos(a) * r, getY() + 2.0, getZ() + Math.sin(a) * r, per);
				sl.addFreshEntity(orb);
			}
			// Throw 25-35 papers.
			int papers = 25 + random.nextInt(11);
			// recipe=true keeps these notes out of pendingNotes. With the mob itself as target,
			// buildNote skips the per-player parts.
			for (int i = 0; i < papers; i++)
				throwPaper(sl, this, true);
			// Drop a renamed iron sword.
			ItemStack saber = new ItemStack(Items.IRON_SWORD);
			saber.set(DataComponents.CUSTOM_NAME, Component.literal("Железная сабля Доктора Ливси").withStyle(style -> style.withColor(TextColor.fromRgb(0xFFFFFF)).withItalic(true)));
			sl.addFreshEntity(new ItemEntity(sl, getX(), getY() + 0.5, getZ(), saber));
			LivseyGlobalState.startDeathCooldown(sl);
		}
		// Runs outside the server branch too, so the bar is cleared on every die call.
		bossInfo.removeAllPlayers();
		super.die(cause);
	}


    /**
     * A flat 7 points per level.
     */
    private static int xpForLevels(int lvl){ return lvl*7; }

    /**
     * Says a fixed line, clears the bar and discards without drops.
     */
    public void despawnSilently(){
        if (level() instanceof ServerLevel sl) say(sl,CREATIVE_PHRASE);
        bossInfo.removeAllPlayers();
        discard();
    }
    // Speaks only when the ambient cooldown has run out, then restarts it.
    private boolean sayAmbient(ServerLevel level, String text){ if(ambientCd>0) return false; ambientCd = 260+random.nextInt(200); say(level,text); return true; }
    /**
     * The two-argument form always adds the laugh tag.
     */
    public void say(ServerLevel level, String text){ say(level, "*смеётся*", text); }
    /**
     * A three-part chat line sent to every player within 96 blocks; the laugh part is left out
     * when null.
     */
    public void say(ServerLevel level, String laugh, String text){
        MutableComponent c = Component.literal("[Доктор Ливси] ").withStyle(s->s.withColor(TextColor.fromRgb(0x2ECC40)));
        if(laugh!=null) c.append(Component.literal(laugh+" ").withStyle(s->s.withColor(TextColor.fromRgb(0x7FFF00)).withItalic(true)));
        c.append(Component.literal("— \""+text+"\"").withStyle(s->s.withColor(TextColor.fromRgb(0xFFE000))));
        for (ServerPlayer p : level.players()) if (p.distanceToSqr(this) < 96*96) p.sendSystemMessage(c);
    }
    /**
     * hurtServer shows the entry at playerWarnings − 1, capped at the last index.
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
	private static final String[] BURST = {
			"Ай! Ну всё, адреналин пошёл — сами виноваты, товарищ!",
			"Больно бьёте, приятель. Придётся ответить той же дозой!",
			"Ох, разогрели старика! Теперь держитесь крепче.",
			"Такая травма требует срочного вмешательства — моего кулака!",
			"Хорошо бьёте! А теперь моя очередь назначать процедуры.",
	};
	private static final String[] RUSH = {
			"Ах так?! Ну держитесь, сейчас будет экстренная госпитализация!",
			"Скорая помощь уже в пути — и это я!",
			"Расступись! Доктор спешит на срочный вызов!",
			"Вы меня разозлили, пациент, — бегу к вам с полным набором процедур!",
			"Быстрее ветра! Диагноз поставлю с разбега!",
	};
	private static final String[] WORRIED = {
			"Ох... Что-то доктору нехорошо. Где же мой нашатырь?",
			"Так, спокойно. Врач, исцели себя сам... желательно поскорее.",
			"Кажется, мне самому нужен доктор. Есть тут кто-нибудь?",
			"Ай-ай-ай, давление скачет, пульс частит... Дело плохо, товарищ.",
			"Не нравятся мне мои анализы. Совсем не нравятся!",
	};
	private static final String[] APPEASE = {
			"Вот, держите, товарищ, только опустите оружие, ради всего святого!",
			"Берите, берите! Гонорар за мирное завершение приёма.",
			"Это вам, приятель, от чистого сердца... и от больной спины.",
			"Может, договоримся? Доктор щедр, когда ранен.",
			"Подарок пациенту! Только не добивайте старика, умоляю.",
	};

	private static final String[] FLOWERS_PHRASE = new String[]{"О, цветы? Как мило, товарищ. Живите здорово!", "Приятно иметь дело с воспитанным пациентом.", "Букет?! Ах, вы знаете путь к сердцу старого доктора.", "Какая прелесть! Считайте, мы подружились, приятель.", "Цветы врачу — это по-нашему, по-культурному. Благодарю!", "Растрогали старика. Быть посему — мир и здоровье вам!", "Ах, аромат! Сразу настроение на выздоровление.", "Вот это воспитание! Держите золотишка на здоровье.", "За такую любезность — доктор ваш друг навеки.", "Цветочки? Ну всё, я растаял. Живите долго и счастливо!", "Ох, цветочки! Ну вы и хитрец — прямо в сердце старику.", "Букет для доктора? Считайте, вы записаны в друзья навеки.", "Как пахнет! Сразу вспоминаю молодость и «Испаньолу».", "Вот это подход, товарищ! Мир, дружба, здоровье!", "Цветы?! Растрогали. Держите золотишка на доброе здоровье.", "Приятно, чёрт возьми! С таким пациентом и лечить радостно.", "Ах, вы знаете слабость доктора. Быть нам друзьями!", "Спасибо, голубчик! Считайте, гнев мой улетучился.", "Ромашки? Розы? Всё равно — душа поёт! Живите здорово.", "За такую любезность — доктор отвечает добром вдвойне."};
	private static final String PH_CRYSTALS = "Пропишу вам небольшую... взрывную терапию!";
	private static final String PH_JUMP = "Ложитесь, будет немножко больно!";
	private static final String PH_ARROWS = "Курс уколов начинается!";
	private static final String PH_POTION = "Микстура по рецепту — принимать немедленно!";
	private static final String CREATIVE_PHRASE = "Нет, сэр, я в Майн так не играю!";
	private static final String[] NOTE_LINES = new String[]{"Вам рекомендуется выйти на улицу и потрогать траву.", "Вам рекомендуется ничего не рекомендовать от меня.", "Вам ничего не рекомендуется предпринимать, кроме того, что рекомендуется.", "Вам рекомендуется получить следующую выписку от Доктора Ливси.", "Вам рекомендуется начать понимать каракульный язык некоторых врачей.", "Вам рекомендуется не пытаться пробить бедрок вне режима креатива.", "Вам рекомендуется пойти и добыть алмазы.", "Вам рекомендуется пойти поиграть в Майнкрафт с друзьями.", "Вам рекомендуется вступить в ТГК автора мода: @sample_channel.", "Вам рекомендуется подписаться на Ютуб-канал автора: @sample_author.", "Вам рекомендуется перестать читать эту записку и сосредоточиться на бою!", "Вам рекомендуется выпить воды и не забывать про сон.", "Вам рекомендуется пересмотреть своё отношение к криперам.", "Вам рекомендуется не рыть прямо вниз.", "Вам рекомендуется построить кровать до наступления ночи.", "Вам рекомендуется чинить броню до того, как она развалится.", "Вам рекомендуется съесть что-нибудь, кроме гнилой плоти.", "Вам рекомендуется завести питомца-волка для моральной поддержки.", "Вам рекомендуется уважать старших врачей.", "Вам рекомендуется сделать перерыв и размяться.", "Вам рекомендуется зачаровать инструменты, но не отдачей — я этого не люблю.", "Вам рекомендуется перечитать эту выписку три раза для закрепления."};

	/** Последние записки по игроку — чтобы одна и та же записка не повторялась подряд. */
	private final Map<UUID, Deque<String>> recentNotes = new HashMap<>();

	/**
	 * A, B and C are three note templates. buildNote picks one and draws one line per slot through
	 * drawNote, keyed by these slot names.
	 */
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

	private String pickNote(String[] a) {
		return a[random.nextInt(a.length)];
	}

	/** Собирает записку из фраз одной группы (A/B/C); для игрока до 4 попыток избежать недавних повторов. */
	private String buildNote(LivingEntity who) {
		String best = null;
		// Up to 4 attempts, each drawing fresh lines, to avoid a note the player saw recently.
		for (int attempt = 0; attempt < 4; attempt++) {
			StringBuilder sb = new StringBuilder();
			switch (this.random.nextInt(3)) {
				case 0 -> sb.append(drawNote("A1", NOTE_A1)).append(' ').append(drawNote("A2", NOTE_A2)).append(' ')
						.append(drawNote("A3", NOTE_A3));
				case 1 -> {
					sb.append(drawNote("B1", NOTE_B1)).append(' ').append(drawNote("B2", NOTE_B2)).append(' ')
							.append(drawNote("B3", NOTE_B3));
					if (this.random.nextBoolean())
						sb.append(' ').append(drawNote("B4", NOTE_B4));
				}
				default -> {
					sb.append(drawNote("C1", NOTE_C1)).append(' ').append(drawNote("C2", NOTE_C2));
					if (this.random.nextBoolean())
						sb.append(' ').append(drawNote("C3", NOTE_C3));
				}
			}
			// Player targets may get an extra remark from dynamicNoteBit.
			if (who instanceof Player p) {
				String extra = dynamicNoteBit(p);
				if (extra != null)
					sb.append(' ').append(extra);
			}
			best = sb.toString();
			// Non-player targets, such as the mob itself in die(), return the first result with no
			// history.
			if (!(who instanceof Player p2))
				return best;
			// Per-player history keeps the last 4 notes. A duplicate triggers another attempt;
			// after 4 duplicates the last one is returned without being recorded.
			Deque<String> recent = this.recentNotes.computeIfAbsent(p2.getUUID(), k -> new ArrayDeque<>());
			if (!recent.contains(best)) {
				recent.addLast(best);
				while (recent.size() > 4)
					recent.removeFirst();
				return best;
			}
		}
		return best;
	}

	// Builds a randomized remark about a player's health, hunger, gear, surroundings or the moon phase;
	// returns null for one of the eight rolls.
	private String dynamicNoteBit(Player p) {
		float pct = p.getHealth() / p.getMaxHealth();
		ItemStack hand = p.getMainHandItem();
		int food = p.getFoodData().getFoodLevel();
		// Rolls 0 to 7: cases 0 to 6 each give a line and 7 falls through to null.
		switch (random.nextInt(8)) {
			case 0:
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
				if (food <= 6)
					return "P.S. \u0412\u044b \u0433\u043e\u043b\u043e\u0434\u043d\u044b (" + food + "/20)! \u0414\u043e\u043a\u0442\u043e\u0440 \u043d\u0430\u0441\u0442\u043e\u044f\u0442\u0435\u043b\u044c\u043d\u043e \u043f\u0440\u043e\u043f\u0438\u0441\u044b\u0432\u0430\u0435\u0442 \u0433\u043e\u0440\u044f\u0447\u0438\u0439 \u043e\u0431\u0435\u0434.";
				if (food >= 18)
					return "P.S. \u0421\u044b\u0442\u044b \u0438 \u0434\u043e\u0432\u043e\u043b\u044c\u043d\u044b (" + food + "/20) \u2014 \u0432\u043e\u0442 \u044d\u0442\u043e \u043f\u043e-\u0434\u043e\u043a\u0442\u043e\u0440\u0441\u043a\u0438.";
				return "P.S. \u0410\u043f\u043f\u0435\u0442\u0438\u0442 \u0441\u0440\u0435\u0434\u043d\u0438\u0439 (" + food + "/20) \u2014 \u043d\u0435 \u0437\u0430\u0431\u044b\u0432\u0430\u0439\u0442\u0435 \u043f\u0435\u0440\u0435\u043a\u0443\u0441\u044b\u0432\u0430\u0442\u044c.";
			case 3: {
				// Uses the biome at the mob's position, not the player's, showing the path part of
				// its key or a fallback text.
				String biome = level().getBiome(blockPosition())
						.unwrapKey()
						.map(k -> k.location().getPath())
						.orElse("\u043d\u0435\u0438\u0437\u0432\u0435\u0434\u0430\u043d\u043d\u044b\u0439 \u043a\u0440\u0430\u0439");
				return "P.S. \u0418 \u0434\u0430\u043b\u0435\u043a\u043e \u0436\u0435 \u0432\u0430\u0441 \u0437\u0430\u043d\u0435\u0441\u043b\u043e \u2014 \u00ab" + biome + "\u00bb. \u042d\u043a\u0437\u043e\u0442\u0438\u043a\u0430 \u0432\u0440\u0435\u0434\u043d\u0430 \u0434\u043b\u044f \u043d\u0435\u0440\u0432\u043e\u0432.";
			}
			case 4: {
				if (level().dimension() == Level.NETHER)
					return "P.S. \u0412 \u044d\u0442\u043e\u043c \u043f\u0435\u043a\u043b\u0435 \u0434\u0435\u0440\u0436\u0438\u0442\u0435\u0441\u044c \u043f\u043e\u0434\u0430\u043b\u044c\u0448\u0435 \u043e\u0442 \u043b\u0430\u0432\u044b, \u0443\u043c\u043e\u043b\u044f\u044e \u0432\u0430\u0441.";
				if (level().dimension() == Level.END)
					return "P.S. \u0417\u0434\u0435\u0448\u043d\u044f\u044f \u043f\u0443\u0441\u0442\u043e\u0442\u0430 \u0434\u0443\u0440\u043d\u043e \u0432\u043b\u0438\u044f\u0435\u0442 \u043d\u0430 \u0440\u0430\u0441\u0441\u0443\u0434\u043e\u043a \u2014 \u043d\u0435 \u0437\u0430\u0441\u0438\u0436\u0438\u0432\u0430\u0439\u0442\u0435\u0441\u044c.";
				// From 13000 on in the 24000-tick day counts as night.
				long t = level().getDayTime() % 24000L;
				return t >= 13000L
						? "P.S. \u041d\u043e\u0447\u044c \u043d\u0430 \u0434\u0432\u043e\u0440\u0435 \u2014 \u0441\u0430\u043c\u043e\u0435 \u043e\u043f\u0430\u0441\u043d\u043e\u0435 \u0432\u0440\u0435\u043c\u044f, \u0431\u0443\u0434\u044c\u0442\u0435 \u043d\u0430\u0447\u0435\u043a\u0443."
						: "P.S. \u0414\u0435\u043d\u044c \u0432 \u0440\u0430\u0437\u0433\u0430\u0440\u0435 \u2014 \u0438\u0434\u0435\u0430\u043b\u044c\u043d\u043e \u0434\u043b\u044f \u043f\u0440\u043e\u0433\u0443\u043b\u043a\u0438 \u043d\u0430 \u0441\u0432\u0435\u0436\u0435\u043c \u0432\u043e\u0437\u0434\u0443\u0445\u0435.";
			}
			case 5: {
				int armor = p.getArmorValue();
				if (armor <= 0)
					return "P.S. \u0413\u0434\u0435 \u0432\u0430\u0448\u0430 \u0431\u0440\u043e\u043d\u044f, \u0442\u043e\u0432\u0430\u0440\u0438\u0449?! \u0413\u043e\u043b\u044b\u043c \u0432 \u0431\u043e\u0439 \u2014 \u0432\u0435\u0440\u0445 \u0431\u0435\u0437\u0440\u0430\u0441\u0441\u0443\u0434\u0441\u0442\u0432\u0430.";
				if (armor >= 15)
					return "P.S. \u0411\u0440\u043e\u043d\u044f \u0434\u043e\u0431\u0440\u043e\u0442\u043d\u0430\u044f \u2014 \u043f\u0440\u0438\u044f\u0442\u043d\u043e \u043b\u0435\u0447\u0438\u0442\u044c \u0440\u0430\u0437\u0443\u043c\u043d\u043e\u0433\u043e \u043f\u0430\u0446\u0438\u0435\u043d\u0442\u0430.";
				return "P.S. \u0411\u0440\u043e\u043d\u044f \u0442\u0430\u043a \u0441\u0435\u0431\u0435 \u2014 \u043f\u043e\u0434\u043b\u0430\u0442\u0430\u0439\u0442\u0435 \u0435\u0451 \u043f\u0440\u0438 \u043f\u0435\u0440\u0432\u043e\u0439 \u0432\u043e\u0437\u043c\u043e\u0436\u043d\u043e\u0441\u0442\u0438.";
			}
			case 6: {
				// Moon phase 0 has its own line; the others print the phase number.
				int moon = level().getMoonPhase();
				return moon == 0
						? "P.S. \u041f\u043e\u043b\u043d\u043e\u043b\u0443\u043d\u0438\u0435! \u0422\u0432\u0430\u0440\u0438 \u043d\u044b\u043d\u0447\u0435 \u0437\u043b\u0435\u0435 \u043e\u0431\u044b\u0447\u043d\u043e\u0433\u043e \u2014 \u0431\u0435\u0440\u0435\u0433\u0438\u0442\u0435\u0441\u044c."
						: "P.S. \u0424\u0430\u0437\u0430 \u043b\u0443\u043d\u044b \u2014 " + moon + "/7; \u043d\u043e\u0447\u044c\u044e \u0434\u0435\u0440\u0436\u0438\u0442\u0435 \u0443\u0445\u043e \u0432\u043e\u0441\u0442\u0440\u043e.";
			}
		}
		return null;
	}

	/**
	 * Picked by the creative-attacker branch of hurtServer.
	 */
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

	/**
	 * tickChatter's default pool while friendly.
	 */
	private static final String[] AMBIENT_FRIENDLY = {
			"Прекрасная погода для профилактического осмотра, не находите?",
			"Дышите глубже, товарищ. Кислород — лучшее лекарство.",
			"Не забывайте про режим сна, приятель. Организм скажет спасибо.",
			"Витамины, свежий воздух и добрый смех — вот весь мой рецепт!",
			"А-ха-ха! Люблю этот мир: столько вокруг... потенциальных пациентов.",
			"Сидячий образ жизни — бич эпохи. А ну-ка разомнитесь!",
			"Помните: смех продлевает жизнь. Проверено лично на мне.",
			"Мойте руки перед крафтом, товарищ, это элементарная гигиена.",
			"Осанку держим! Врач всё видит.",
			"Хорошего вам самочувствия и крепкого иммунитета, приятель.",
			"Кто хочет, тот добьётся, кто ищет — тот всегда найдёт! А-ха-ха!",
			"Доктора Ливси боятся незачем: я лечу, а не калечу... как правило.",
			"Улыбайтесь чаще, товарищ, — хмурый пациент выздоравливает вдвое дольше.",
			"Ели ли вы сегодня овощи? Нет? Вот с этого и начнём лечение.",
			"Здоровый сон, добрый друг и горячий обед — три кита долголетия.",
			"Пейте больше воды, товарищ, — организм отблагодарит.",
			"Свежий воздух и добрая прогулка лечат почти всё.",
			"А-ха-ха! До чего же славный денёк для здоровья!",
			"Не сутультесь, приятель. Осанка — половина успеха.",
			"Завтрак пропустили? Вот с этого болезни и начинаются.",
			"Доброе слово и коту приятно, а пациенту — тем более.",
			"Помните: движение — жизнь. Сидеть на месте вредно!",
			"Крепкий сон дороже любого зелья, честное докторское.",
			"Улыбнитесь, товарищ! Хмурый вид портит анализы.",
			"Мойте руки, берегите сердце и не злитесь по пустякам.",
			"Знаете, отчего я так бодр? Смех да чистая совесть!",
			"Кто рано встаёт — тому доктор здоровья даёт!",
			"Овощи, товарищ, овощи. И жизнь заиграет красками.",
			"Хорошее настроение — лучшая профилактика всех хворей.",
			"Не держите зла, товарищ, — злость старит быстрее любой хвори."
	};
	/**
	 * tickChatter's default pool while hostile.
	 */
	private static final String[] AMBIENT_HOSTILE = {
			"Не прячьтесь, товарищ, от врача всё равно не спрячешься.",
			"Приём продолжается! Следующий пациент — вы, приятель.",
			"Ох, чешутся руки... Хирургические, разумеется. А-ха-ха!",
			"Сопротивление лечению — тоже симптом, и я его вылечу.",
			"Бегите, бегите, пациент. Кардионагрузка вам полезна.",
	};
	/**
	 * Used only while friendly, on tickChatter's first 35% roll.
	 */
	private static final String[] FLOWER_REMINDER = {
			"Знаете, что лучше всего лечит сердце доктора? Цветы, товарищ.",
			"Эх, букетик бы сейчас... Сразу бы полегчало.",
			"Пациенты, которые дарят цветы, выздоравливают быстрее. Научный факт!",
			"Одуванчик, тюльпан, ромашка — доктор не привередлив, приятель.",
			"Намекаю: у старого врача слабость к цветочкам.",
	};
	private static final String[] PRAISE = {
			"Золотые руки у доктора, золотые! Сам себе завидую.",
			"Ни одного проигранного пациента за сегодня! Ну, почти.",
			"Что ни говори, а лечу я превосходно.",
			"Опыт, талант и хорошее настроение — вот он я, товарищ!",
			"Медицина гордится мною, и это взаимно. А-ха-ха!",
	};
	private static final String[] SIGMA = {
			"Спина прямая, шаг широкий, улыбка до ушей — так ходят настоящие врачи.",
			"Доктор не торопится, доктор шествует.",
			"Невозмутимость — лучшее лекарство. Я пью его литрами.",
			"Ни тени сомнения, ни капли страха — только здоровье и уверенность.",
			"Кто-то бегает, кто-то суетится, а доктор просто идёт. Красиво идёт.",
	};
	private static final String[] GREETING = {
			"Здравия желаю, товарищ! Как самочувствие?",
			"О, приятель, рад видеть! Выглядите бодро, это хорошо.",
			"Доброго здоровья! Заходите на осмотр, не стесняйтесь.",
			"Приветствую, пациент! Сегодня без жалоб, надеюсь?",
			"А вот и вы! Доктор как раз соскучился по хорошей компании.",
	};
	private static final String[] ARRIVAL = {
			"А вот и я, товарищ! Звали врача — врач явился.",
			"Ну-с, где тут у нас больной? Дайте-ка на вас взглянуть.",
			"Прибыл по вызову! Доктор Ливси к вашим услугам, приятель.",
			"Уф, ну и прогулка! Зато по дороге нагулял аппетит к лечению.",
			"Так-так... Стойте ровно, пациент, сейчас проведу осмотр.",
	};
	private static final String[] WAIT = {
			"Ну что вы там копаетесь, товарищ? Доктор ждать не любит.",
			"Инвентарь разбираете? Побыстрее, приятель, у меня приём.",
			"Я подожду... но недолго. Время врача — драгоценно.",
			"Закрывайте уже ваш сундук, пациент, я заскучал.",
			"Тик-так, товарищ! Пока вы там перекладываете, я старею.",
	};
	private static final String[] SHOO = {
			"Кыш отсюда, товарищ! Ваш приём окончен.",
			"Ступайте, приятель, ступайте. Не маячьте перед доктором.",
			"Вас уже вылечили однажды. Второй сеанс вам не понравится.",
			"Уходите подобру-поздорову, пациент, пока я в настроении.",
			"Что встали? Выписаны — значит, свободны. Прочь!",
	};
	private static final String[] PEACEFUL_WARN = {
			"Мирный режим? Что ж, объявляю перемирие, товарищ. Но я всё помню.",
			"Ладно, приятель, в мирное время доктор не воюет. Отдыхаем!",
			"Кругом тишь да гладь... Вот и славно, лечиться будем спокойно.",
			"Мир так мир! Кулаки убираю, стетоскоп достаю.",
			"Ах, какая благодать! В такой обстановке даже я не сержусь.",
	};
	private static final String[] DISTRUST = {
			"Маловато, товарищ. За такой букет и пульс не меряют.",
			"Хм, это всё? Доктор ценит щедрость, а не огрызки.",
			"Жадность — тяжёлый диагноз, приятель. Соберите ещё цветов.",
			"Неубедительно! Приходите, когда букет будет побогаче.",
			"Это не букет, а намёк на букет. Не верю, товарищ.",
	};
	private static final String[] HEAL_MOB = {
			"Тише, тише, голубчик, сейчас полегчает.",
			"Ну вот и всё, больной. До свадьбы заживёт!",
			"Держись, дружок, доктор рядом — значит, всё будет хорошо.",
			"Пара капель заботы — и снова как новенький!",
			"Не вертитесь, пациент, процедура почти безболезненная.",
	};
	private static final String[] HEAL_PLAYER = {
			"Успел! Лежите смирно, товарищ, сейчас поставим вас на ноги.",
			"Вот так, приятель, дышите ровно. Доктор своих не бросает.",
			"Ничего страшного, до свадьбы заживёт! Но осторожнее впредь.",
			"Держитесь, пациент! Доза бодрости и заплатка на душу — готово.",
			"Кто дарит доктору цветы, тот не умирает раньше срока!",
	};

	// Friendly by default; turns hostile only when provoked.
	// Players who opted in to be followed. He follows only these, never an arbitrary closest player.
	// Per-player reputation (-100 = sworn enemy, 0 = neutral, +100 = ally).
	private final Map<UUID, Integer> reputation = new HashMap<>();
	/**
	 * Counts to 2400, then reputation and offences both drift one step toward 0.
	 */
	private int repDecayTimer = 0;
	// Per-player offence count over doctor's notes; decays slowly.
	// Game time at which each nearby player was first seen carrying a note.
	private int noteHeldScan = 0;
	// After an outburst over a note, he calms on his own once this runs out.
	// Cooldown during which he won't accept notes.
	// Per-key shuffled bags of reply indices, drained one by one and reshuffled when empty.
	private final Map<String, Deque<Integer>> noteBags = new HashMap<>();
	/**
	 * 40-tick throttle for tickCompanion.
	 */
	private int companionTimer = 0;
	/**
	 * Strikes left to skip before strikeGuardTarget hits again.
	 */
	private int defenseHitCd = 0;
	/**
	 * The first diagnosis comes no sooner than 600 ticks after construction.
	 */
	private int diagnosisTimer = 600;

	/**
	 * Players never seen count as 0.
	 */
	private int getRep(UUID id) { return reputation.getOrDefault(id, 0); }
	private int getRep(Player p) { return getRep(p.getUUID()); }
	private void addRep(Player p, int delta) {
		// Clamped to −100..100. Example: +3 at 99 stores 100.
		reputation.put(p.getUUID(), Mth.clamp(getRep(p.getUUID()) + delta, -100, 100));
	}
	/** Public accessor for a player's reputation with the doctor. */
	public int reputationOf(Player p) { return getRep(p); }
	/** Slow decay: reputation and offence both drift one step toward zero every 2400 ticks. */
	private void tickRepDecay() {
		if (++repDecayTimer < 2400) return;
		repDecayTimer = 0;
		// Example: reputation 30 needs 30 decay steps, 72000 ticks, to reach 0.
		reputation.replaceAll((k, v) -> v > 0 ? v - 1 : (v < 0 ? v + 1 : 0));
		noteOffense.replaceAll((k, v) -> Math.max(0, v - 1));
		// Entries at 0 are removed so the map keeps only current offenders.
		noteOffense.values().removeIf(v -> v <= 0);
	}

	/** Whether he is currently willing to deal with this player. */
	private boolean doctorWilling(Player p) {
		if (!friendly) return false;                    // hostile right now
		if (getTarget() != null) return false;          // mid-fight
		if (getRep(p) < -10) return false;              // too little goodwill
		if (noteAcceptCd > 0) return false;             // still on cooldown
		return true;
	}

	// ---- Doctor's notes ("Выписка...") ----
	/** A paper item whose custom name starts with "Выписка". */
	private boolean isDoctorNoteStack(ItemStack st) {
		// Uses startsWith, while isNoteStack, used for his own pickups, uses contains.
		if (st.isEmpty() || !st.is(Items.PAPER)) return false;
		Component name = st.get(DataComponents.CUSTOM_NAME);
		return name != null && name.getString().startsWith("Выписка");
	}
	/** True if the player is carrying any doctor's note. */
	private boolean playerHasDoctorNote(Player p) {
		Inventory inv = p.getInventory();
		// Checks every slot the inventory container exposes.
		for (int i = 0; i < inv.getContainerSize(); i++)
			if (isDoctorNoteStack(inv.getItem(i))) return true;
		return false;
	}
	/**
	 * The player hands back a single note: he takes it (unless in creative), eases the
	 * offence, raises reputation and goes on cooldown. If unwilling he only refuses.
	 */
	private void handleReturnSingleNote(ServerLevel level, Player player, ItemStack stack, InteractionHand hand) {
		if (!doctorWilling(player)) {
			say(level, NOTE_LATER[random.nextInt(NOTE_LATER.length)]);
			return;
		}
		// Creative players keep the note.
		if (!player.getAbilities().instabuild) stack.shrink(1);
		noteOffense.computeIfPresent(player.getUUID(), (k, v) -> Math.max(0, v - 1));
		addRep(player, 3);
		// A 60 to 139 tick pause before another return is accepted.
		noteAcceptCd = 60 + random.nextInt(80);
		level.playSound(null, getX(), getY(), getZ(), SoundEvents.ITEM_PICKUP, SoundSource.NEUTRAL, 0.6f, 1.1f);
		say(level, NOTE_RETURNED[random.nextInt(NOTE_RETURNED.length)]);
	}

	/** Takes back every doctor's note the player carries at once; the reputation gain is
	 * 2 + 1 per note, capped at 12, followed by an 80–159 tick cooldown. */
	private void handleReturnAllNotes(ServerLevel level, Player player) {
		if (!doctorWilling(player)) {
			// Unwilling with negative reputation: half the time −2 and a rebuff, otherwise a
			// polite not-now.
			if (getRep(player) < 0 && random.nextBoolean()) {
				addRep(player, -2);
				say(level, NOTE_GOAWAY[random.nextInt(NOTE_GOAWAY.length)]);
			} else say(level, NOTE_LATER[random.nextInt(NOTE_LATER.length)]);
			return;
		}
		int removed = 0;
		Inventory inv = player.getInventory();
		for (int i = 0; i < inv.getContainerSize(); i++) {
			ItemStack st = inv.getItem(i);
			// Whole stacks count: a stack of 5 adds 5.
			if (isDoctorNoteStack(st)) { removed += st.getCount(); inv.setItem(i, ItemStack.EMPTY); }
		}
		if (removed <= 0) return;
		// Returning all notes clears the offence record.
		noteOffense.remove(player.getUUID());
		// Example: 3 notes give +5; 10 or more give the cap of 12.
		addRep(player, Math.min(12, 2 + removed));
		noteAcceptCd = 80 + random.nextInt(80);
		level.playSound(null, getX(), getY(), getZ(), SoundEvents.ITEM_PICKUP, SoundSource.NEUTRAL, 0.7f, 1.0f);
		say(level, "Все мои выписки в целости — вот это уважение, товарищ! Прибрал, не благодарите.");
	}

	/**
	 * Helps a player find the doctor: either he glows for 30 seconds or he tells his
	 * coordinates. Unwilling, he refuses instead.
	 */
	public void offerToFind(ServerLevel level, Player p) {
		if (!doctorWilling(p)) {
			if (getRep(p) < 0) {
				addRep(p, -2);
				say(level, NOTE_GOAWAY[random.nextInt(NOTE_GOAWAY.length)]);
			} else say(level, NOTE_LATER[random.nextInt(NOTE_LATER.length)]);
			return;
		}
		// Coin flip between 30 s of Glowing and a chat line with floored coordinates.
		if (random.nextBoolean()) {
			// Light up so he can't be missed.
			addEffect(new MobEffectInstance(MobEffects.GLOWING, 20 * 30, 0, false, false, true));
			say(level, "Хорошо, товарищ! Засветился, как маяк — идите на свет и не заблудитесь.");
		} else {
			say(level, "Ищите доктора по координатам: X " + Mth.floor(getX())
					+ ", Y " + Mth.floor(getY()) + ", Z " + Mth.floor(getZ()) + ".");
		}
	}
	/** Every 20 ticks records when nearby players were first seen holding a note,
	 * and forgets those who no longer hold one. */
	private void tickNoteHeldScan(ServerLevel level) {
		if (noteHeldScan > 0) { noteHeldScan--; return; }
		noteHeldScan = 20;
		long now = level.getGameTime();
		for (Player p : level.getEntitiesOfClass(Player.class, getBoundingBox().inflate(24.0))) {
			// putIfAbsent keeps the earliest sighting while the player keeps a note; dropping
			// every note clears it, so timing restarts at the next scan. Players beyond 24 blocks
			// are not updated.
			if (playerHasDoctorNote(p)) noteHeldSince.putIfAbsent(p.getUUID(), now);
			else noteHeldSince.remove(p.getUUID());
		}
	}

	/** Counts down his anger over a note; when it runs out he calms on his own. */
	private void tickNoteFury(ServerLevel level) {
		if (noteFuryTimer <= 0) return;
		// Fires once, when the timer reaches exactly 0. calmDownFromChat sets it to 0 directly and
		// skips this path.
		if (--noteFuryTimer == 0 && !friendly) {
			LivingEntity tgt = getTarget();
			// Only stand down if he has no target or is still targeting the note offender.
			if (tgt == null || (noteOffender != null && noteOffender.equals(tgt.getUUID()))) {
				friendly = true; playerWarnings = 0; rememberedEnemy = null;
				setTarget(null); stopFunk(level);
				say(level, NOTE_CALMED[random.nextInt(NOTE_CALMED.length)]);
			}
			noteOffender = null;
		}
	}

	/** Soothes his anger from a chat apology and calls off the attack on this player. */
	public void calmDownFromChat(ServerLevel level, Player p) {
		// Clears the offences and adds 4 reputation whether or not he was hostile.
		noteOffense.remove(p.getUUID());
		addRep(p, 4);
		noteFuryTimer = 0;
		// Turns friendly only if the remembered enemy is this player or no one.
		if (!friendly && (rememberedEnemy == null || rememberedEnemy.equals(p.getUUID()))) {
			friendly = true; playerWarnings = 0; rememberedEnemy = null;
			setTarget(null); stopFunk(level);
		}
		say(level, NOTE_APOLOGY_OK[random.nextInt(NOTE_APOLOGY_OK.length)]);
	}

	// ---- Following a friendly player ----
	private void tickCompanion(ServerLevel level) {
		if (companionTimer > 0) { companionTimer--; return; }
		companionTimer = 40;
		if (!friendly || getTarget() != null || scripted()) return;
		Player p = pickFollowPlayer();
		if (p == null) return;
		// Example: on each 41-tick check beyond 40 blocks and out of sight, a 1-in-6 chance, so
		// roughly once per 246 ticks while that holds.
		if (distanceToSqr(p) > 40.0 * 40.0 && !hasLineOfSight(p) && random.nextInt(6) == 0) offerToFind(level, p);
	}
	/** Picks the opted-in, non-hostile living player within 48 blocks with the highest
	 * reputation, the nearest one on ties. */
	private Player pickFollowPlayer() {
		if (!(level() instanceof ServerLevel sl)) return null;
		Player best = null;
		int bestRep = Integer.MIN_VALUE;
		double bestD = Double.MAX_VALUE;
		for (ServerPlayer p : sl.players()) {
			if (p.isSpectator() || !p.isAlive()) continue;
			double d2 = distanceToSqr(p);
			if (d2 > 48.0 * 48.0) continue;
			int rep = getRep(p);
			if (rep < 0 || !followOptIn.contains(p.getUUID())) continue;
			// Highest reputation wins, then nearest. Example: reputation 20 at 40 blocks beats
			// reputation 5 at 3 blocks.
			if (rep > bestRep || (rep == bestRep && d2 < bestD)) {
				best = p; bestRep = rep; bestD = d2;
			}
		}
		return best;
	}
	/** Walking speed that keeps up with the player's horizontal movement. */
	private double followSpeedFor(Player p) {
		Vec3 v = p.getDeltaMovement();
		double horiz = Math.sqrt(v.x * v.x + v.z * v.z);
		// Horizontal speed per tick: above 0.16 gives the fastest multiplier, above 0.11 the
		// middle one, otherwise walking pace.
		if (horiz > 0.16) return 1.35;
		if (horiz > 0.11) return 1.1;
		return 0.95;
	}
	/** Teleports next to the player, trying up to ten free spots before landing on the player's position. */
	private void snapNearPlayer(Player p) {
		for (int i = 0; i < 10; i++) {
			double x = p.getX() + (random.nextDouble() * 4.0 - 2.0);
			double y = p.getY();
			double z = p.getZ() + (random.nextDouble() * 4.0 - 2.0);
			// Each try teleports first and checks collision after, within ±2 blocks on x and z at
			// the player's feet height.
			teleportTo(x, y, z);
			if (level().noCollision(this)) { getNavigation().stop(); return; }
		}
		// After ten blocked spots he lands on the player's own position.
		teleportTo(p.getX(), p.getY(), p.getZ());
	}

	// ---- Guarding the followed player ----
	// The nearest living monster within 12 blocks, other than another doctor, while a
	// non-hostile player is being followed.
	private Monster findMobToPunish() {
		if (!(level() instanceof ServerLevel sl)) return null;
		Player guarded = pickFollowPlayer();
		// Guards only while a followed player exists.
		if (guarded == null || getRep(guarded) < 0) return null;
		Monster best = null;
		double bestD = Double.MAX_VALUE;
		// Only monsters near the mob are considered, not those near the guarded player.
		for (Monster m : sl.getEntitiesOfClass(Monster.class, getBoundingBox().inflate(12.0))) {
			if (!m.isAlive() || m instanceof DrLiveseyEntity) continue;
			double d2 = distanceToSqr(m);
			if (d2 < bestD) { bestD = d2; best = m; }
		}
		return best;
	}

	/** A heavy blow with knockback every 12 ticks, sometimes with a bark. */
	private void strikeGuardTarget(Monster mob) {
		// Counts down only when called, that is while in reach, so the first call strikes and then
		// every 13th call does.
		if (defenseHitCd > 0) { defenseHitCd--; return; }
		defenseHitCd = 12;
		if (level() instanceof ServerLevel sl) {
			swing(InteractionHand.MAIN_HAND);
			// 12 damage regardless of the attack attribute.
			mob.hurtServer(sl, damageSources().mobAttack(this), 12.0f);
			knockbackIgnoringResist(mob, 1.0, 0.35);
			sl.playSound(null, getX(), getY(), getZ(), SoundEvents.PLAYER_ATTACK_STRONG, SoundSource.NEUTRAL, 1.0f, 1.0f);
			if (random.nextFloat() < 0.30f) say(sl, GUARD_BARK[random.nextInt(GUARD_BARK.length)]);
		}
	}

	// ---- Diagnosis ----
	// Every 700–1599 ticks, while friendly and idle, he diagnoses the nearest player
	// within 6 blocks whose reputation is not below -5.
	private void tickDiagnosis(ServerLevel level) {
		if (!friendly || getTarget() != null || scripted()) return;
		if (diagnosisTimer > 0) { diagnosisTimer--; return; }
		diagnosisTimer = 700 + random.nextInt(900);

		Player best = null;
		double bestD = Double.MAX_VALUE;
		// Unlike following, no opt-in is needed.
		for (Player q : level.getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(6.0))) {
			if (getRep(q) < -5) continue;
			double d = distanceToSqr(q);
			if (d < bestD) { bestD = d; best = q; }
		}
		if (best != null) say(level, buildDiagnosis(level, best));
	}

	private String buildDiagnosis(ServerLevel level, Player p) {
		StringBuilder sb = new StringBuilder("Так, стойте смирно, осмотрю вас. ");
		float frac = p.getHealth() / p.getMaxHealth();
		int food = p.getFoodData().getFoodLevel();
		int armor = p.getArmorValue();
		boolean harmful = false, good = false;
		// Any harmful and any beneficial effect each add one sentence.
		for (MobEffectInstance mei : p.getActiveEffects()) {
			MobEffectCategory cat = mei.getEffect().value().getCategory();
			if (cat == MobEffectCategory.HARMFUL) harmful = true;
			if (cat == MobEffectCategory.BENEFICIAL) good = true;
		}
		// Example: 6 of 20 HP (0.30) gives the critical line, 14 of 20 (0.70) the wounds line.
		if (frac < 0.35f)
			sb.append("Диагноз: вы при смерти (").append(Mth.ceil(p.getHealth())).append(" HP)! Срочно на покой. ");
		else if (frac < 0.80f)
			sb.append("Вижу свежие раны — не геройствуйте. ");
		else
			sb.append("Здоровье крепкое, молодцом. ");
		if (food <= 6)       sb.append("И вы голодны как волк — немедленно поешьте! ");
		else if (food >= 18) sb.append("Аппетит в норме, это хорошо. ");
		if (harmful) sb.append("Что за дрянь вы выпили? От вас несёт дурным зельем. ");
		if (good)    sb.append("Ага, лечебные зелья в крови — одобряю. ");
		if (armor <= 0) sb.append("И где ваша броня, товарищ?! Так и до беды недалеко. ");
		else if (armor >= 15) sb.append("Броня добротная — приятно видеть разумного пациента. ");
		// Counts monsters near the player, excluding this mob.
		int monsters = level.getEntitiesOfClass(Monster.class,
				p.getBoundingBox().inflate(10.0), m -> m != this).size();
		if (monsters >= 3) sb.append("Вокруг вас кишат твари — нервы вам ещё пригодятся. ");
		if (level.isThundering())
			sb.append("Гроза бьёт по нервам — держитесь под крышей. ");
		else if (level.isRaining())
			sb.append("Сырость до добра не доводит, укройтесь. ");

		ResourceKey<Level> dim = level.dimension();
		if (dim == Level.NETHER)
			sb.append("В этом пекле берегитесь ожогов! ");
		else if (dim == Level.END)
			sb.append("Здешняя пустота вредна для рассудка, не задерживайтесь. ");
		else {
			// Overworld only: from 13000 on counts as night.
			long t = level.getDayTime() % 24000L;
			if (t >= 13000L) sb.append("Ночь на дворе — самое время для монстров и глупостей. ");
		}
		sb.append("Предписание: беречь себя. — Доктор Ливси.");
		return sb.toString();
	}

	/** Draws a line from a per-key shuffled bag, so no line repeats until the whole bag is used. */
	private String drawNote(String key, String[] lines) {
		Deque<Integer> bag = noteBags.get(key);
		// Bags are keyed by slot name and shared by all players. A fresh bag is a shuffled 0..n−1,
		// seeded from the entity's random source.
		if (bag == null || bag.isEmpty()) {
			List<Integer> idx = new ArrayList<>();
			for (int i = 0; i < lines.length; i++) idx.add(i);
			Collections.shuffle(idx, new Random(random.nextLong()));
			bag = new ArrayDeque<>(idx);
			noteBags.put(key, bag);
		}
		// poll removes the index, so each line comes up once per bag.
		return lines[bag.poll()];
	}


	/**
	 * Follows pickFollowPlayer's choice, repathing every 10 ticks and teleporting close when more
	 * than 24 blocks away.
	 */
	static class FollowRespectedPlayerGoal extends Goal {
		private final DrLiveseyEntity boss;
		private Player target;
		private int repathTimer = 0;

		FollowRespectedPlayerGoal(DrLiveseyEntity b) {
			this.boss = b;
			// Holds only MOVE.
			this.setFlags(EnumSet.of(Goal.Flag.MOVE));
		}

		public boolean canUse() {
			// Unlike the guard goal, following also waits while the doctor is busy or fetching loot.
			if (!this.boss.friendly || this.boss.scripted() || this.boss.getTarget() != null || this.boss.busy() || this.boss.fetchCd > 0)
				return false;
			// Starts only beyond 3 blocks.
			Player p = this.boss.pickFollowPlayer();
			if (p == null || this.boss.distanceToSqr(p) <= 9.0D)
				return false;
			this.target = p;
			return true;
		}

		public boolean canContinueToUse() {
			if (!this.boss.friendly || this.boss.scripted() || this.boss.getTarget() != null || this.boss.busy())
				return false;
			// Following ends once within 3 blocks (9 is 3 squared), so the doctor stops next to
			// the player instead of pushing into them; canUse starts it again once he is farther.
			return this.target != null && this.target.isAlive() && this.boss.distanceToSqr(this.target) > 9.0D;
		}

		public void start() {
			this.repathTimer = 0;
		}

		public void stop() {
			this.target = null;
			this.boss.getNavigation().stop();
		}

		public void tick() {
			if (this.target == null)
				return;
			this.boss.getLookControl().setLookAt(this.target, 30.0F, 30.0F);
			if (--this.repathTimer <= 0) {
				// 576 is 24 squared. repathTimer is 0 at start, so the first tick repaths at once.
				this.repathTimer = 10;
				// Too far away (over 24 blocks): jump next to the player instead of walking
				if (this.boss.distanceToSqr(this.target) > 576.0D)
					this.boss.snapNearPlayer(this.target);
				else
					this.boss.getNavigation().moveTo(this.target, this.boss.followSpeedFor(this.target));
			}
		}
	}

	/**
	 * Attacks the nearest monster within 12 blocks while friendly and guarding a followed player.
	 */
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
			// Keeps chasing a chosen foe up to 20 blocks (400 squared).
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
			// 4.5 squared is about 2.1 blocks.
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
	private static final String[] ANGRY_NOTE = {
			"Всё! Моё терпение кончилось вместе с вашей совестью, товарищ!",
			"Выбросить предписание врача?! Лечить буду лично и без наркоза!",
			"Не подняли? Значит, выписка переходит в стационар — прямо в ваш череп!",
			"Я писал, старался, а вы — в грязь?! Ну держитесь, пациент!",
			"Время вышло, приятель. Процедуры начинаются немедленно!",
	};
	private static final String[] NOTE_GRACE_WARN = {
			"Эй, товарищ, вы обронили мою выписку. Поднимите, будьте любезны.",
			"Предписание врача на земле? Подберите, пока я добрый.",
			"Кхм! Выписка сама себя не исполнит. Поднимите её, приятель.",
			"Не разбрасывайтесь рецептами, пациент. Живо подберите!",
			"Я всё видел. Даю вам минутку, чтобы поднять бумагу.",
	};
	private static final String[] NOTE_FORGIVEN = {
			"Подняли — вот и славно, товарищ. Считайте, ничего не было.",
			"Ну вот, другое дело! Берегите предписание, приятель.",
			"Правильно, бумагам врача место в кармане, а не в пыли.",
			"Хорошо, прощаю. Доктор строг, но отходчив.",
			"Молодец, пациент! Исправились вовремя.",
	};
	private static final String[] NOTE_RETURNED = {
			"Вернули выписку? Честно и благородно, товарищ.",
			"Благодарю, приятель. Сохраню её для следующего пациента.",
			"Вот это уважение к медицине! Доктор доволен.",
			"Принимаю обратно. Бумага в порядке — и вы молодец.",
			"Спасибо за возврат! Аккуратный пациент — радость врача.",
	};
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
		// Example: a clear overworld day with a villager near and no monsters gives +2 + 1 = 3,
		// clamped to 2. A thundering full-moon night with 4 monsters gives −1 − 2 − 1 − 2 = −6,
		// clamped to −2.
		int m = 0;
		long t = level.getDayTime() % 24000L;
		// Night here is 13000 to 23000 of each day.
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
		int monsters = level.getEntitiesOfClass(Monster.class, this.getBoundingBox().inflate(12.0D), e -> e != this).size();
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
		return Mth.clamp(m, -2, 2);
	}

	/**
	 * Nine slots for bread and notes gathered by tickInventory.
	 */
	private final SimpleContainer inventory = new SimpleContainer(9);
	/**
	 * Pickup scan every 6 ticks.
	 */
	private int pickupTimer = 0;
	/**
	 * One bread every 201 ticks while any is held.
	 */
	private int eatTimer = 200;
	/**
	 * 80-tick throttle on note reactions.
	 */
	private int noteMoodCd = 0;
	private static final String[] EAT_LINES = new String[]{
			"Хлебушек — сила! Спасибо, кто-то позаботился о докторе.",
			"Перекушу, пожалуй. Врач на голодный желудок — плохой врач.",
			"Ммм, свежий хлеб. Организм скажет спасибо.",
			"Небольшой перекус — и снова в строй, товарищи!"};

	// A note is paper whose custom name contains "Выписка"
	private boolean isNoteStack(ItemStack st) {
		// Contains rather than startsWith, so this test matches more names than isDoctorNoteStack.
		if (st.isEmpty() || !st.is(Items.PAPER))
			return false;
		Component nm = st.get(DataComponents.CUSTOM_NAME);
		return nm != null && nm.getString().contains("Выписка");
	}

	/**
	 * Besides pacing fetch walks, it keeps FollowRespectedPlayerGoal from starting.
	 */
	private int fetchCd = 0;

	private boolean inventoryFull() {
		// Full means no empty slot, even if a partial stack could take more.
		for (int i = 0; i < this.inventory.getContainerSize(); i++) {
			if (this.inventory.getItem(i).isEmpty())
				return false;
		}
		return true;
	}


	// Small inventory for bread and notes picked up from the ground.



	// Reaction to picking up a note. In a good mood he tosses one note back
	// towards the followed player; otherwise he keeps it.
	private void reactToPickedNote(ServerLevel level) {
		// A pickup during the throttle gets no reaction.
		if (noteMoodCd > 0) return;
		noteMoodCd = 80;
		// Mood 1 or higher tosses one note back toward the followed player with a 60-tick pickup
		// delay.
		int mood = computeMood(level);
		if (mood >= 1) {
			ItemStack took = takeOneNote();
			if (took.isEmpty()) return;
			double px = getX(), py = getY() + 1.0, pz = getZ();
			ItemEntity ie = new ItemEntity(level, px, py, pz, took);
			ie.setPickUpDelay(60);
			Player target = pickFollowPlayer();
			if (target != null) {
				Vec3 dir = new Vec3(target.getX() - px, 0, target.getZ() - pz);
				if (dir.lengthSqr() > 0.0001) dir = dir.normalize().scale(0.25);
				ie.setDeltaMovement(dir.x, 0.22, dir.z);
			} else ie.setDeltaMovement(0, 0.2, 0);
			level.addFreshEntity(ie);
			say(level, "Обронили выписку? Держите заново — и берегите, я старался!");
		} else {
			say(level, "Опять мои выписки на полу... Ладно, приберу до лучшего настроения.");
		}
	}

	private ItemStack takeOneNote() {
		for (int i = 0; i < inventory.getContainerSize(); i++) {
			ItemStack s = inventory.getItem(i);
			// removeItem splits one note off the first matching stack.
			if (isNoteStack(s)) return inventory.removeItem(i, 1);
		}
		return ItemStack.EMPTY;
	}

	private void tickInventory(ServerLevel level) {
		if (sleeping) return; // nothing is picked up or eaten while asleep
		if (noteMoodCd > 0) noteMoodCd--;
		if (pickupTimer > 0) pickupTimer--;
		else {
			pickupTimer = 5;
			// Every 6 ticks he takes bread and notes within 2.2 blocks.
			for (ItemEntity ie : level.getEntitiesOfClass(ItemEntity.class, getBoundingBox().inflate(2.2))) {
				// Skipping items with a pickup delay stops him from grabbing the note he just
				// tossed back, which has a 60-tick delay. A barter reward is never taken back.
				if (!ie.isAlive() || ie.hasPickUpDelay() || ie.getUUID().equals(barterReward)) continue;
				ItemStack st = ie.getItem();
				if (st.isEmpty()) continue;
				boolean bread = st.is(Items.BREAD);
				boolean note = isNoteStack(st);
				if (!bread && !note) continue;
				// Adds a copy; the leftover shows how much fit, and the ground item is removed or
				// trimmed to match.
				ItemStack leftover = inventory.addItem(st.copy());
				int taken = st.getCount() - leftover.getCount();
				if (taken <= 0) continue;
				level.playSound(null, getX(), getY(), getZ(), SoundEvents.ITEM_PICKUP, SoundSource.NEUTRAL, 0.2F, 1.4F);
				level.sendParticles(ParticleTypes.HAPPY_VILLAGER, getX(), getY() + 1.8, getZ(), 3, 0.2, 0.2, 0.2, 0);
				if (leftover.isEmpty()) ie.discard(); else ie.setItem(leftover);
				if (note) {
					// Mood-gated note reaction. Throttled so step-pickups don't spam.
					reactToPickedNote(level);
				} else if (random.nextInt(6) == 0) {
					sayAmbient(level, "Хлеб не должен валяться, приберу к столу.");
				}
			}
		}
		// Fetch nearby loot (bread/notes) if idle
		if (fetchCd > 0) fetchCd--;
		else if (!scripted() && getTarget() == null && !inventoryFull()) {
			// Fetch: the nearest bread or note within 12 blocks that is beyond pickup reach.
			ItemEntity best = null; double bd = Double.MAX_VALUE;
			for (ItemEntity ie : level.getEntitiesOfClass(ItemEntity.class, getBoundingBox().inflate(12.0))) {
				if (!ie.isAlive() || ie.getUUID().equals(barterReward)) continue; ItemStack st = ie.getItem(); if (st.isEmpty()) continue;
				if (!(st.is(Items.BREAD) || isNoteStack(st))) continue;
				double d = distanceToSqr(ie); if (d < bd) { bd = d; best = ie; }
			}
			// fetchCd 10 refreshes the path every 11 ticks.
			if (best != null && bd > 2.2 * 2.2) {
				getLookControl().setLookAt(best, 30, 30);
				getNavigation().moveTo(best, 1.05D);
				fetchCd = 10;
			}
		}
		if (eatTimer > 0) eatTimer--;
		else {
			// Bread is tried every 201 ticks.
			eatTimer = 200;
			tryEatBread(level);
		}
	}

	private void tryEatBread(ServerLevel level) {
		for (int i = 0; i < inventory.getContainerSize(); i++) {
			ItemStack s = inventory.getItem(i);
			if (s.is(Items.BREAD)) {
				s.shrink(1);
				if (s.isEmpty()) inventory.setItem(i, ItemStack.EMPTY);
				float missing = getMaxHealth() - getHealth();
				// Heals up to 6, never past max health.
				if (missing > 0) heal(Math.min(6.0F, missing));
				level.sendParticles(ParticleTypes.HAPPY_VILLAGER, getX(), getY() + 1.7, getZ(), 6, 0.25, 0.25, 0.25, 0);
				if (random.nextInt(3) == 0) say(level, EAT_LINES[random.nextInt(EAT_LINES.length)]);
				return;
			}
		}
	}

	// Bedtime. Livesey dozes off at night in the overworld when no monsters are
	// near. While asleep he has NoAI, shows cloud particles and slowly regenerates.
	// Day, a target, recent damage, nearby monsters or the followed player walking
	// away wake him; waking is followed by a sleep-cooldown.
	private int sleepCd = 0;
	/**
	 * Ticks until the next attempt to fall asleep.
	 */
	private int sleepTimer = 0;
	/**
	 * Ticks until the next cloud puff and 1 HP heal while asleep.
	 */
	private int zzzTimer = 0;
	private static final String[] SLEEP_LINES = {
			"Пожалуй, вздремну. Даже доктору нужен отдых, товарищи...",
			"Тс-с... доктор на боковой. Будите только по важному делу.",
			"Ночь — лучшее лекарство. Прилягу-ка я ненадолго.",
			"Хр-р... кхм, то есть — доктор ушёл на короткий сон."
	};
	private static final String[] WAKE_LINES = {
			"А?! Кто здесь? Доктор снова в строю!",
			"Подъём так подъём. Что стряслось, товарищ?",
			"Выспался — и снова готов лечить и защищать!",
			"Кто потревожил докторский сон? Ну... шучу. Чем помочь?"
	};

	private void tickSleep(ServerLevel level) {
		if (sleepCd > 0) sleepCd--;
		if (sleeping) {
			// Navigation stops every sleeping tick.
			getNavigation().stop();
			Player fp = pickFollowPlayer();
			// Wakes on a target, a remembered attacker, a hit within 10 ticks, a monster within 8
			// blocks, or the followed player more than 8 blocks away.
			boolean threat = getTarget() != null || getLastHurtByMob() != null
					|| ticksSinceHurt < 10
					|| !level.getEntitiesOfClass(Monster.class, getBoundingBox().inflate(8.0), m -> m != this).isEmpty()
					|| (fp != null && distanceToSqr(fp) > 64.0);
			// Day is the first 13000 ticks of each 24000-tick day. Outside the overworld this is
			// false, so only a threat wakes him, and the night check below never lets him fall asleep
			// there.
			boolean day = level.dimension() == Level.OVERWORLD && (level.getDayTime() % 24000L < 13000L);
			if (threat || day) {
				sleeping = false;
				setNoAi(false);
				sleepCd = 1200; // ~1 min before he may doze again
				say(level, WAKE_LINES[random.nextInt(WAKE_LINES.length)]);
				return;
			}
			// Every 40 ticks asleep: clouds and 1 HP.
			if (--zzzTimer <= 0) {
				zzzTimer = 40;
				level.sendParticles(ParticleTypes.CLOUD, getX(), getY() + 1.9, getZ(), 2, 0.1, 0.05, 0.1, 0.005);
				if (getHealth() < getMaxHealth()) heal(1.0F);
			}
		} else {
			if (sleepCd > 0) return;
			if (!friendly || scripted() || getTarget() != null) return;
			// Checked every 101 ticks, then 1 in 4.
			if (sleepTimer > 0) { sleepTimer--; return; }
			sleepTimer = 100;
			boolean night = level.dimension() == Level.OVERWORLD && (level.getDayTime() % 24000L >= 13000L);
			if (!night) return;
			if (!level.getEntitiesOfClass(Monster.class, getBoundingBox().inflate(10.0), m -> m != this).isEmpty()) return;
			if (random.nextInt(4) != 0) return; // not every night-check
			sleeping = true;
			// NoAI stops goals and movement. The server tick still runs, which lets tickSleep wake
			// him.
			setNoAi(true);
			getNavigation().stop();
			say(level, SLEEP_LINES[random.nextInt(SLEEP_LINES.length)]);
		}
	}

	// Mid-game activity: he offers a trade to a nearby friendly player. He names
	// what he wants and what he gives; the player drops the wanted items near him
	// and he hands over the reward. Time-limited — unanswered offers lapse.
	private static final Item[] BARTER_WANT = {Items.ROTTEN_FLESH, Items.WHEAT, Items.EMERALD, Items.APPLE};
	/**
	 * Parallel arrays: offer i wants BARTER_WANT_N[i] of BARTER_WANT[i] and gives BARTER_GIVE_N[i]
	 * of BARTER_GIVE[i], announced by BARTER_OFFER[i].
	 */
	private static final int[] BARTER_WANT_N = {6, 3, 1, 4};
	private static final Item[] BARTER_GIVE = {Items.BREAD, Items.BREAD, Items.GOLDEN_APPLE, Items.GOLDEN_CARROT};
	private static final int[] BARTER_GIVE_N = {2, 3, 1, 2};
	private static final String[] BARTER_OFFER = {
			"Товарищ, есть дело: принесите 6 гнилой плоти — обменяю на 2 буханки хлеба! Бросьте мне под ноги.",
			"Бартер! 3 пшеницы за 3 буханки свежего хлеба. Кидайте прямо под ноги.",
			"Редкое предложение: 1 изумруд — и я отдам вам золотое яблоко. Честно! Бросьте под ноги.",
			"Обмен: 4 яблока превращу для вас в 2 золотые морковки. Витамины — это здоровье! Кладите под ноги."
	};
	private static final String[] BARTER_DONE = {
			"Отличный обмен, товарищ! Держите заслуженное.",
			"Сделка честная — как и положено доктору. Забирайте!",
			"Вот это сотрудничество! Ваш заказ готов.",
			"Благодарю! Обмен состоялся, все довольны."
	};
	/**
	 * Ticks until a new offer may be made.
	 */
	private int barterCd = 400;
	/**
	 * Index of the open offer; −1 means none.
	 */
	private int activeBarter = -1;
	/**
	 * Game time at which the open offer lapses.
	 */
	private long barterUntil = 0;
	// The reward he last handed over; his pickup and fetch leave it for the player.
	private UUID barterReward;

	private void tickBarter(ServerLevel level) {
		if (sleeping) return;
		if (barterCd > 0) barterCd--;
		if (activeBarter >= 0) {
			Item want = BARTER_WANT[activeBarter];
			int need = BARTER_WANT_N[activeBarter];
			// Looks for the wanted item on the ground within 2.5 blocks.
			for (ItemEntity ie : level.getEntitiesOfClass(ItemEntity.class, getBoundingBox().inflate(2.5))) {
				if (!ie.isAlive()) continue;
				ItemStack st = ie.getItem();
				// A single stack must hold the full amount; smaller stacks do not add up.
				if (st.is(want) && st.getCount() >= need) {
					st.shrink(need);
					if (st.isEmpty()) ie.discard(); else ie.setItem(st);
					ItemStack reward = new ItemStack(BARTER_GIVE[activeBarter], BARTER_GIVE_N[activeBarter]);
					ItemEntity out = new ItemEntity(level, getX(), getY() + 1.0, getZ(), reward);
					// The 20-tick pickup delay and the stored barterReward UUID keep his own
					// pickup and fetch away from it.
					out.setPickUpDelay(20);
					barterReward = out.getUUID();
					Player tp = pickFollowPlayer();
					if (tp != null) {
						Vec3 d = new Vec3(tp.getX() - getX(), 0, tp.getZ() - getZ());
						if (d.lengthSqr() > 0.0001) d = d.normalize().scale(0.2);
						out.setDeltaMovement(d.x, 0.2, d.z);
					}
					level.addFreshEntity(out);
					level.sendParticles(ParticleTypes.HAPPY_VILLAGER, getX(), getY() + 1.8, getZ(), 6, 0.3, 0.3, 0.3, 0);
					say(level, BARTER_DONE[random.nextInt(BARTER_DONE.length)]);
					activeBarter = -1;
					barterCd = 1200;
					return;
				}
			}
			// Unanswered offers lapse 2400 ticks after being made, followed by a 600-tick pause.
			if (level.getGameTime() > barterUntil) {
				activeBarter = -1;
				barterCd = 600;
				say(level, "Не сложилось с обменом. В другой раз, товарищ.");
			}
			return;
		}
		if (barterCd > 0) return;
		if (!friendly || scripted() || getTarget() != null) return;
		Player p = pickFollowPlayer();
		if (p == null || distanceToSqr(p) > 100.0) return;
		if (getRep(p) < 0) return;
		// The roll fails 2 times in 3, retrying after 200 ticks.
		if (random.nextInt(3) != 0) { barterCd = 200; return; }
		activeBarter = random.nextInt(BARTER_WANT.length);
		barterUntil = level.getGameTime() + 2400;
		barterCd = 2400;
		say(level, BARTER_OFFER[activeBarter]);
	}

	// Enraged state and its lines.
	private boolean enraged = false;
	private int enrageMsgCd = 0;
	private static final String[] ENRAGE_LINES = {
			"При свете дня я особенно суров, товарищ! Готовьтесь!",
			"Днём доктор не знает пощады — таков режим приёма!",
			"Солнце светит — а мой гнев ярче! Не советую злить меня сейчас."
	};




	private int portalFollowTimer = 0;

	// ── ЯРОСТЬ ДОКТОРА: днём под открытым небом в бою с игроком сильнее и быстрее

	private void tickEnrage(ServerLevel level) {
		if (enrageMsgCd > 0) {
			enrageMsgCd--;
		}
		if (!friendly && getTarget() instanceof Player && level.dimension() == Level.OVERWORLD && level.getDayTime() % 24000L < 12000L && level.canSeeSky(blockPosition())) {
			enraged = true;
			addEffect(new MobEffectInstance(MobEffects.STRENGTH, 60, 1, false, false, false));
			addEffect(new MobEffectInstance(MobEffects.SPEED, 60, 0, false, false, false));
			// The line repeats at most every 300 ticks.
			if (enrageMsgCd <= 0) {
				enrageMsgCd = 300;
				say(level, ENRAGE_LINES[random.nextInt(ENRAGE_LINES.length)]);
				level.sendParticles(ParticleTypes.ANGRY_VILLAGER, getX(), getY() + 2.0, getZ(), 8, 0.4, 0.4, 0.4, 0.0);
			}
		} else {
			enraged = false;
		}
	}

	// ── ОБЪЯВЛЕНИЕ ВРАЖДЫ: один раз за боевой эпизод ────────────────────
	private boolean announcedHostile = false;

	private void tickAnnounce(ServerLevel level) {
		// Sent once per hostile spell to every player in the level; becoming friendly rearms it.
		if (!friendly && getTarget() != null) {
			if (!announcedHostile) {
				announcedHostile = true;
				broadcast(level, "Доктор Ливси взялся за дело всерьёз — приём начинается!");
			}
		} else if (friendly) {
			announcedHostile = false;
		}
	}

	/**
	 * Unlike say(), no distance limit.
	 */
	private void broadcast(ServerLevel level, String text) {
		MutableComponent c = Component.literal(text).withStyle((st) -> st.withColor(TextColor.fromRgb(0xFF5555)).withBold(true));
		for (ServerPlayer pl : level.players()) {
			pl.sendSystemMessage(c);
		}
	}

	// ── Предложения доктора, на которые игрок отвечает «да» или «нет»
	// тип 1 = предлагает хлеб (ответ «да» → свежий хлеб), 2 = просится следом
	private final Map<UUID, Integer> pendingOffer = new HashMap<>();
	/**
	 * Game-time deadline per player, 1200 ticks after asking.
	 */
	private final Map<UUID, Long> offerUntil = new HashMap<>();
	private int offerCd = 300;

	public boolean hasPendingOffer(UUID id, ServerLevel level) {
		// Expired offers are removed lazily here.
		if (pendingOffer.get(id) == null) {
			return false;
		}
		if (level.getGameTime() > offerUntil.getOrDefault(id, 0L)) {
			pendingOffer.remove(id);
			return false;
		}
		return true;
	}

	public void answerOffer(ServerLevel level, Player p, boolean yes) {
		// remove both reads and consumes the offer, so a second answer does nothing. This method
		// checks no deadline.
		Integer o = pendingOffer.remove(p.getUUID());
		if (o == null) {
			return;
		}
		if (o == 1) {
			if (yes) {
				// Two bread appear at the player's position.
				ItemEntity bread = new ItemEntity(level, p.getX(), p.getY() + 0.5, p.getZ(), new ItemStack(Items.BREAD, 2));
				bread.setPickUpDelay(10);
				level.addFreshEntity(bread);
				say(level, "Вот, держите свежий хлеб, товарищ! Ешьте на здоровье.");
			} else {
				say(level, "Не хотите — как знаете. Но на голодный желудок не лечатся!");
			}
		} else if (o == 2) {
			if (yes) {
				followOptIn.add(p.getUUID());
				say(level, "Отлично! Иду за вами, товарищ. Не отставайте от доктора!");
			} else {
				followOptIn.remove(p.getUUID());
				say(level, "Хорошо, подожду здесь. Позовёте — приду.");
			}
		}
	}

	private void askOffer(ServerLevel level, Player p, int kind) {
		// Replaces any earlier offer for this player.
		pendingOffer.put(p.getUUID(), kind);
		offerUntil.put(p.getUUID(), level.getGameTime() + 1200L);
		if (kind == 1) {
			say(level, "Товарищ, вижу, вы проголодались. Хлебца дать? Ответьте «да» или «нет».");
		} else {
			say(level, "Идти за вами следом, товарищ? Скажите «да» или «нет».");
		}
	}

	private void tickOffers(ServerLevel level) {
		if (offerCd > 0) {
			offerCd--;
			return;
		}
		if (!friendly || scripted() || sleeping || getTarget() != null) {
			return;
		}
		// Players within 8 blocks in entity order. A pending offer for any of them stops the scan.
		// A player not yet opted in is asked to be followed (1200 cooldown); an opted-in player
		// with food below 14 is offered bread (1600).
		for (Player p : level.getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(8.0))) {
			if (getRep(p) < 0) {
				continue;
			}
			if (hasPendingOffer(p.getUUID(), level)) {
				return;
			}
			if (!followOptIn.contains(p.getUUID())) {
				askOffer(level, p, 2);
				offerCd = 1200;
				return;
			} else if (p.getFoodData().getFoodLevel() < 14) {
				askOffer(level, p, 1);
				offerCd = 1600;
				return;
			}
		}
		// No offer made: check again in 201 ticks.
		offerCd = 200;
	}

	// ── Смена суток: реплики о закате/рассвете ───────────────────
	private int lastDayPhase = -1;
	private int dayMsgCd = 0;

	private static final String[] SUNSET_LINES = {"Солнце садится, товарищ. Ночью держитесь поближе к доктору — мало ли что.", "Смеркается... Самое время быть начеку. Врага видно хуже, а хворь — нет.", "Закат — красота! Но помните: тьма любит неосторожных пациентов.", "Вечереет. Проверьте броню и факелы, товарищ, доктор дурного не посоветует."};

	private static final String[] SUNRISE_LINES = {"Рассвет, товарищ! Новый день — новые подвиги во имя здоровья!", "Солнце встаёт — а с ним и настроение! Доброе утро, пациент.", "Ночь пережили — уже здоровы! С добрым утром, товарищ.", "Утро доброе! Потянулись, размялись — и за дело. Доктор одобряет зарядку."};

	private void tickDayCycle(ServerLevel level) {
		if (level.dimension() != Level.OVERWORLD) {
			return;
		}
		if (dayMsgCd > 0) {
			dayMsgCd--;
			return;
		}
		// Phase 1 is 12000 to 13799, phase 2 is 22800 up to 399 across midnight. Example: 12500 is
		// sunset and 200 is sunrise.
		long t = level.getDayTime() % 24000L;
		// 1 = закат, 2 = рассвет, 0 = остальное время
		int phase = (t >= 12000L && t < 13800L) ? 1 : (t < 22800L && t >= 400L) ? 0 : 2;
		if (phase == 0) {
			lastDayPhase = 0;
			return;
		}
		// lastDayPhase prevents a second line in the same window; phase 0 resets it.
		if (phase == lastDayPhase) {
			return;
		}
		lastDayPhase = phase;
		// With no player within 32 blocks, the window counts as handled without a line.
		if (level.getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(32.0)).isEmpty()) {
			return;
		}
		dayMsgCd = 400;
		String[] pool = phase == 1 ? SUNSET_LINES : SUNRISE_LINES;
		say(level, pool[random.nextInt(pool.length)]);
	}

	// ── НАСТРОЕНИЕ ДОКТОРА: редкие реплики по настроению ────────────

	private void tickMoodAmbient(ServerLevel level) {
		if (!friendly || scripted()) {
			return;
		}
		if (getTarget() != null) {
			return;
		}
		if (moodTimer > 0) {
			moodTimer--;
			return;
		}
		moodTimer = 500 + random.nextInt(700);
		if (level.getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(24.0)).isEmpty()) {
			return;
		}
		int mood = computeMood(level);
		// Mood 0 says nothing, and sayAmbient may also skip during its cooldown.
		String[] pool = mood >= 1 ? MOOD_HAPPY : mood <= -1 ? MOOD_GRIM : null;
		if (pool == null) {
			return;
		}
		sayAmbient(level, pool[random.nextInt(pool.length)]);
	}

	// ── НАБЛЮДАТЕЛЬНОСТЬ: забота о ближайшем игроке ───────

	private void tickWatchPlayer(ServerLevel level) {
		// These cooldowns run down before the gates, so they also pass while hostile.
		if (hungerGiftCd > 0) {
			hungerGiftCd--;
		}
		if (lowHpCareCd > 0) {
			lowHpCareCd--;
		}
		if (honoredCd > 0) {
			honoredCd--;
		}
		if (!friendly || scripted()) {
			return;
		}
		if (getTarget() != null) {
			return;
		}
		if (watchTimer > 0) {
			watchTimer--;
			return;
		}
		watchTimer = 60;
		Player p = pickFollowPlayer();
		if (p == null || distanceToSqr(p) > 20.0 * 20.0) {
			return;
		}
		// At most one action per 61-tick check, in order: honoured greeting (reputation 30+, 1 in
		// 3), low-health care below 35%, bread at food 6 or less.
		if (getRep(p) >= 30 && honoredCd <= 0 && random.nextInt(3) == 0) {
			honoredCd = 1200;
			p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 0, false, true, true));
			say(level, HONORED_GREETING[random.nextInt(HONORED_GREETING.length)]);
			return;
		}
		if (p.getHealth() / p.getMaxHealth() < 0.35f && lowHpCareCd <= 0) {
			lowHpCareCd = 300;
			p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 160, 1, false, true, true));
			level.sendParticles(ParticleTypes.HEART, p.getX(), p.getY() + 1.0, p.getZ(), 5, 0.3, 0.3, 0.3, 0.0);
			say(level, LOWHP_CARE[random.nextInt(LOWHP_CARE.length)]);
			return;
		}
		if (p.getFoodData().getFoodLevel() <= 6 && hungerGiftCd <= 0) {
			hungerGiftCd = 600;
			ItemEntity gift = new ItemEntity(level, p.getX(), p.getY() + 0.5, p.getZ(), new ItemStack(Items.BREAD, 3));
			gift.setPickUpDelay(10);
			level.addFreshEntity(gift);
			say(level, HUNGER_CARE[random.nextInt(HUNGER_CARE.length)]);
		}
	}

	// ── ПРОЗОРЛИВОСТЬ: сарказм о читах/стимуляторах ───────────

	private void tickCheatSarcasm(ServerLevel level) {
		if (!friendly || scripted()) {
			return;
		}
		if (getTarget() != null) {
			return;
		}
		if (cheatTimer > 0) {
			cheatTimer--;
			return;
		}
		cheatTimer = 400 + random.nextInt(400);
		Player p = pickFollowPlayer();
		if (p == null || distanceToSqr(p) > 20.0 * 20.0) {
			return;
		}
		boolean creative = p.isCreative();
		// Flying counts only outside creative; creative players are caught by the first flag.
		boolean flying = p.getAbilities().flying && !creative;
		int strong = 0;
		for (MobEffectInstance mei : p.getActiveEffects()) {
			// Counts beneficial effects at level II or higher; three or more give the second line
			// set.
			if (mei.getEffect().value().getCategory() == MobEffectCategory.BENEFICIAL && mei.getAmplifier() >= 1) {
				strong++;
			}
		}
		if (creative || flying) {
			say(level, CHEAT_SARCASM[random.nextInt(CHEAT_SARCASM.length)]);
		} else if (strong >= 3) {
			say(level, DOPING_SARCASM[random.nextInt(DOPING_SARCASM.length)]);
		}
	}

	// ── Дуэльная этика против одного игрока ─────────────

	private void tickDuelEtiquette(ServerLevel level) {
		if (friendly) {
			return;
		}
		if (!(getTarget() instanceof Player)) {
			return;
		}
		if (duelTimer > 0) {
			duelTimer--;
			return;
		}
		duelTimer = 200 + random.nextInt(300);
		// Only when exactly one player is within 24 blocks.
		if (level.getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(24.0)).size() != 1) {
			return;
		}
		say(level, DUEL_ETIQUETTE[random.nextInt(DUEL_ETIQUETTE.length)]);
	}

	// ── Импровизированный танец под funk-пластинку ────────────────

	private void tickDance(ServerLevel level) {
		if (!friendly || scripted()) {
			return;
		}
		if (getTarget() != null) {
			return;
		}
		if (danceTimer > 0) {
			danceTimer--;
			return;
		}
		// The timer restarts before the checks, so a failed check waits 1200 to 2799 ticks.
		danceTimer = 1200 + random.nextInt(1600);
		if (funkPlaying) {
			return;
		}
		Player p = pickFollowPlayer();
		if (p == null || distanceToSqr(p) > 16.0 * 16.0) {
			return;
		}
		if (computeMood(level) < 1) {
			return;
		}
		if (random.nextFloat() > 0.5f) {
			return;
		}
		forceFunk(level);
		say(level, DANCE_LINES[random.nextInt(DANCE_LINES.length)]);
		level.sendParticles(ParticleTypes.NOTE, getX(), getY() + 2.2, getZ(), 12, 0.6, 0.4, 0.6, 1.0);
	}

	// ── МИРЫ: поведение доктора в Нижнем Мире и Краю ─────────────

	private void tickDimensionAntics(ServerLevel level) {
		if (scripted()) {
			return;
		}
		if (dimTimer > 0) {
			dimTimer--;
			return;
		}
		dimTimer = 100;
		ResourceKey<Level> dim = level.dimension();
		if (dim == Level.NETHER && friendly) {
			for (Player p : level.getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(24.0))) {
				// Nether: the first player within 24 blocks with non-negative reputation and no
				// fire resistance gets 60 s of it, then a 600-tick pause.
				if (getRep(p) < 0 || p.hasEffect(MobEffects.FIRE_RESISTANCE)) {
					continue;
				}
				p.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 1200, 0, false, true, true));
				level.sendParticles(ParticleTypes.FLAME, p.getX(), p.getY() + 1.0, p.getZ(), 12, 0.4, 0.6, 0.4, 0.02);
				say(level, NETHER_CARE[random.nextInt(NETHER_CARE.length)]);
				dimTimer = 600;
				break;
			}
		} else if (dim == Level.END) {
			// Checked only on each 101-tick pass, so a value of 200 lasts 200 passes, about 20200
			// ticks.
			if (endAnticCd > 0) {
				endAnticCd--;
				return;
			}
			EnderDragon dragon = null;
			double best = Double.MAX_VALUE;
			for (EnderDragon d : level.getEntitiesOfClass(EnderDragon.class, this.getBoundingBox().inflate(48.0))) {
				double d2 = distanceToSqr(d);
				if (d2 < best) {
					best = d2;
					dragon = d;
				}
			}
			// A dragon found in the 48-block box but within 20 blocks is shoved with strength 6.
			if (dragon != null && best < 20.0 * 20.0) {
				knockbackIgnoringResist(dragon, 6.0, 0.6);
				level.sendParticles(ParticleTypes.EXPLOSION, dragon.getX(), dragon.getY(), dragon.getZ(), 3, 1.0, 1.0, 1.0, 0.0);
				say(level, END_ANTIC[random.nextInt(END_ANTIC.length)]);
				forceFunk(level);
				endAnticCd = 200;
			}
		}
	}


    // === ЗАБОТА О ЖИВОТНЫХ ===

    // Доктор следует за уважающим его игроком в другое измерение
    private void tickPortalFollow(ServerLevel level) {
        if (!friendly || scripted() || getTarget() != null) return;

        if (portalFollowTimer > 0) { portalFollowTimer--; return; }
        // A follow candidate in this dimension keeps him here.
        portalFollowTimer = 40; // 2 сек

        // Если есть за кем идти в этом мире — никуда не переходим
        if (pickFollowPlayer() != null) return;

        // Ищем игрока с высокой репутацией в другом измерении
        for (ServerLevel dim : level.getServer().getAllLevels()) {
            // Scans every other loaded level.
            if (dim == level) continue;
            for (ServerPlayer p : dim.players()) {
                if (p.isSpectator() || !p.isAlive()) continue;
                // The first living non-spectator player elsewhere with reputation 30 or more,
                // opted in or not; he teleports to their position.
                if (getRep(p) >= 30) {
                    say(level, "Куда это вы, товарищ? Постойте, я с вами!");
                    this.teleport(new net.minecraft.world.level.portal.TeleportTransition(
                        dim, new Vec3(p.getX(), p.getY() + 0.2, p.getZ()),
                        Vec3.ZERO, getYRot(), getXRot(),
                        net.minecraft.world.level.portal.TeleportTransition.DO_NOTHING));
                    // A 201-tick pause after a jump between dimensions.
                    portalFollowTimer = 200;
                    return;
                }
            }
        }
    }

    private void tickCareAnimals(ServerLevel level) {
        if (!friendly || scripted() || getTarget() != null) return;

        if (careTimer > 0) { careTimer--; return; }
        // Runs every 200 to 399 ticks.
        careTimer = 200 + random.nextInt(200); // 10-20 сек

        // Ищем взрослое животное без любви
        net.minecraft.world.entity.animal.Animal chosen = null;
        for (net.minecraft.world.entity.animal.Animal a : level.getEntitiesOfClass(
            net.minecraft.world.entity.animal.Animal.class, getBoundingBox().inflate(10))) {
            // First adult animal that can breed and is not already in love.
            if (!a.isBaby() && a.canFallInLove() && !a.isInLove()) {
                chosen = a;
                break;
            }
        }
        if (chosen != null) {
            // Passing null credits no player for the breeding.
            chosen.setInLove(null); // доктор вызвал любовь без игрока
            level.sendParticles(ParticleTypes.HEART,
                chosen.getX(), chosen.getY() + 0.8, chosen.getZ(), 5, 0.3, 0.3, 0.3, 0);
            if (random.nextInt(3) == 0) say(level, BREED_LINES[random.nextInt(BREED_LINES.length)]);
        }

        // === РАЗМНОЖЕНИЕ МАЙНКРАФТ-ЖИТЕЛЕЙ ===
        // Ищем двух взрослых жителей поблизости
        Villager firstVillager = null;
        Villager secondVillager = null;
        for (Villager v : level.getEntitiesOfClass(
            Villager.class, getBoundingBox().inflate(10))) {
            if (v.isBaby() || !v.isAlive()) continue;
            if (firstVillager == null) { firstVillager = v; }
            else if (secondVillager == null) { secondVillager = v; break; }
        }
        // Two adult villagers within 10 blocks, 1 in 3 per check: each gets a bread item and a
        // baby villager appears at their midpoint.
        if (firstVillager != null && secondVillager != null && random.nextInt(3) == 0) {
            // Каждому жителю — по буханке хлеба
            feedBread(level, firstVillager);
            feedBread(level, secondVillager);
            // Спавним маленького жителя между ними
            Villager baby =
                EntityType.VILLAGER.create(
                    level, net.minecraft.world.entity.EntitySpawnReason.BREEDING);
            // create may return null, in which case no baby or line appears.
            if (baby != null) {
                double mx = (firstVillager.getX() + secondVillager.getX()) / 2;
                double my = (firstVillager.getY() + secondVillager.getY()) / 2;
                double mz = (firstVillager.getZ() + secondVillager.getZ()) / 2;
                baby.setBaby(true);
                baby.setPos(mx, my, mz);
                baby.setYRot(random.nextFloat() * 360);
                level.addFreshEntity(baby);
                level.sendParticles(ParticleTypes.HEART,
                    mx, my + 1, mz, 8, 0.4, 0.4, 0.4, 0);
                say(level, BREED_LINES[random.nextInt(BREED_LINES.length)]);
            }
        }
    }

    // Кинуть хлеб к ногам жителя
    private void feedBread(ServerLevel level, Villager v) {
        ItemEntity bread =
            new ItemEntity(level,
                v.getX(), v.getY() + 0.5, v.getZ(),
                new ItemStack(Items.BREAD, 1));
        bread.setPickUpDelay(10);
        level.addFreshEntity(bread);
        level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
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
        // 9 is 3 blocks squared; only the message differs.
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

    /**
     * tickMoodAmbient uses these at mood −1 or lower.
     */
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


    // Диалоги на русском
    private static final String[] DOPING_SARCASM = {
        "Сколько зелий в вас плещется! Допинг — не по-докторски, товарищ.",
        "От вас за версту несёт варевом. Это уже не лечение, а баловство!",
        "Столько усилений разом? Ну-ну, олимпиец вы наш.",
        "Химией накачались? Осторожнее, а то печень — не запасная."
    };

    /**
     * tickDuelEtiquette's lines for a lone player.
     */
    private static final String[] DUEL_ETIQUETTE = {
        "Один на один? Что ж, дуэль — так дуэль. Деритесь достойно, товарищ!",
        "Уважаю храбреца, вышедшего в одиночку. Но пощады не ждите!",
        "Благородный поединок! Доктор ценит смелость... и всё равно победит.",
        "Только вы да я? Прекрасно. Покажите, чего вы стоите!"
    };

    /**
     * tickDance says one when it starts music.
     */
    private static final String[] DANCE_LINES = {
        "А ну-ка, под музыку! Доктор Ливси знает толк в пляске!",
        "Хе-хе-хе! Ноги сами пустились в пляс, товарищ!",
        "Танец — тоже терапия! Присоединяйтесь!",
        "Гляньте, как отплясывает старый доктор! Фонк в крови!"
    };

    /**
     * Spoken when tickDimensionAntics gives fire resistance in the Nether.
     */
    private static final String[] NETHER_CARE = {
        "В таком пекле — без огнестойкости никак! Держите, товарищ.",
        "Ловите зелье огнестойкости — тут и черти обжигаются!",
        "Не хватало ещё вам обгореть. Вот, накладываю защиту от огня.",
        "Адское местечко! Огнестойкость — за счёт доктора."
    };

    /**
     * Spoken when the dragon is shoved in the End.
     */
    private static final String[] END_ANTIC = {
        "А ну пошёл вон, перерост! Не мешай доктору работать!",
        "Кыш, ящерица! Получай — и лети себе подальше!",
        "Даже дракону не поздоровится от доктора Ливси! Хе-хе!",
        "Отдыхай, крылатый! Курс воздухотерапии за счёт заведения!"
    };

    /**
     * Used for animals on 1 in 3 checks and for every baby villager.
     */
    private static final String[] BREED_LINES = {
        "Плодитесь и размножайтесь, зверушки! Доктор благословляет.",
        "Любовь — лучшее лекарство! Даже для скотинки.",
        "Пусть будет больше здоровой живности, товарищи!",
        "Хе-хе, весна в сердцах! Размножайтесь на здоровье."
    };

    @Override
    protected SoundEvent getAmbientSound() { return SoundEvents.WANDERING_TRADER_AMBIENT; }
    @Override
    protected SoundEvent getHurtSound(DamageSource source) { return SoundEvents.WANDERING_TRADER_HURT; }
    @Override
    protected SoundEvent getDeathSound() { return SoundEvents.WANDERING_TRADER_DEATH; }
    
    public boolean isFriendly() { return friendly; }
    
    /**
     * Entry for outside callers; does nothing on the client.
     */
    public void forceHostile(LivingEntity target) {
        if (this.level() instanceof ServerLevel sl) becomeHostile(sl, target);
    }
}
