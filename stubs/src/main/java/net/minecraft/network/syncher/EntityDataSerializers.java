// Stand-in for Minecraft's EntityDataSerializers, written for this project; not the real class.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/**
 * Holds only five of the game's serializers, with the same wire encodings they use there.
 */
public final class EntityDataSerializers {
    public static final EntityDataSerializer<Byte> BYTE =
            EntityDataSerializer.forValueType(StreamCodec.<FriendlyByteBuf, Byte>of((b, v) -> b.writeByte(v), FriendlyByteBuf::readByte));
    public static final EntityDataSerializer<Integer> INT =
            EntityDataSerializer.forValueType(StreamCodec.<FriendlyByteBuf, Integer>of((b, v) -> b.writeVarInt(v), FriendlyByteBuf::readVarInt));
    public static final EntityDataSerializer<Float> FLOAT =
            EntityDataSerializer.forValueType(StreamCodec.<FriendlyByteBuf, Float>of((b, v) -> b.writeFloat(v), FriendlyByteBuf::readFloat));
    public static final EntityDataSerializer<Boolean> BOOLEAN =
            EntityDataSerializer.forValueType(StreamCodec.<FriendlyByteBuf, Boolean>of((b, v) -> b.writeBoolean(v), FriendlyByteBuf::readBoolean));
    public static final EntityDataSerializer<Optional<UUID>> OPTIONAL_UUID = EntityDataSerializer.forValueType(StreamCodec.<FriendlyByteBuf, Optional<UUID>>of(
            (b, v) -> {
                b.writeBoolean(v.isPresent());
                v.ifPresent(b::writeUUID);
            },
            b -> b.readBoolean() ? Optional.of(b.readUUID()) : Optional.empty()));

    private EntityDataSerializers() {
    }
}
