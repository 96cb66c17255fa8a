// Stand-in for DataFixerUpper's Codec, reduced to encoding to and decoding from NBT tags.
package com.mojang.serialization;

import java.util.function.Function;

import net.minecraft.nbt.Tag;

public interface Codec<A> {
    /**
     * Returns a Tag; DataFixerUpper's encode returns a DataResult via DynamicOps.
     */
    Tag encode(A value);

    A decode(Tag tag);

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> source = this;
        return new Codec<>() {
            @Override
            public Tag encode(S value) {
                return source.encode(from.apply(value));
            }

            @Override
            public S decode(Tag tag) {
                return to.apply(source.decode(tag));
            }
        };
    }
}
