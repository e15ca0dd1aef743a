/*
 * Gives the player a pickaxe on the meteor tool tier that calls down a meteor when used on a
 * block. On the server, right-clicking a block spawns a MeteorEntity high above and to the side of
 * the block and aims it at the block's centre. The server then plays a thunder sound at the target
 * and puts the item on cooldown.
 */
package com.renvivan.item;

import com.renvivan.entity.MeteorEntity;
import com.renvivan.registry.ModToolTiers;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class MeteorPickaxeItem extends PickaxeItem {
    public MeteorPickaxeItem(Item.Properties properties) {
        super(ModToolTiers.METEOR, properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos targetPos = context.getClickedPos();
        Player player = context.getPlayer();

        if (!level.isClientSide() && player != null) {
            // Meteor spawns 60 blocks above the clicked block and 5 blocks lateral
            double spawnX = targetPos.getX() + 5.0;
            double spawnY = targetPos.getY() + 60.0;
            double spawnZ = targetPos.getZ() + 5.0;

            // Velocity vector pointing towards the impact point
            Vec3 spawnPos = new Vec3(spawnX, spawnY, spawnZ);
            Vec3 targetPosVec = new Vec3(targetPos.getX() + 0.5, targetPos.getY() + 0.5, targetPos.getZ() + 0.5);
            // The vector from spawn to block centre is normalized and scaled to length 6. For a
            // click at (0,64,0), the meteor spawns at (5,124,5) and the offset is
            // (-4.5,-59.5,-4.5), so the meteor flies steeply down at the block.
            Vec3 dir = targetPosVec.subtract(spawnPos).normalize();
            Vec3 vel = dir.scale(6.0);

            MeteorEntity meteor = new MeteorEntity(level, spawnX, spawnY, spawnZ, vel.x, vel.y, vel.z);
            // The pickaxe-strike flag is set before the entity is added to the level.
            meteor.setPickaxeStrike(true);
            level.addFreshEntity(meteor);

            level.playSound(null, targetPos, SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.WEATHER, 1.0f, 1.2f);

            // The cooldown is keyed on the item, so it applies to every stack of this pickaxe the
            // player holds.
            player.getCooldowns().addCooldown(this, 100); // 5 second cooldown
            return InteractionResult.SUCCESS;
        }

        // On the client this returns SUCCESS so the hand swings; on the server with no player it
        // returns CONSUME and spawns nothing.
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
