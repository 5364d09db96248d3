/*
 * Wraps a function with a circuit breaker. apply passes the breaker, the wrapped function and the
 * input to CircuitBreaker.applyDecoratedFunction and returns its result unchanged.
 */
package io.github.resilience4j.circuitbreaker;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class DecoratedFunction implements Function {

    public final CircuitBreaker circuitBreaker;
    public final Function function;

    public DecoratedFunction(CircuitBreaker circuitBreaker, Function function) {
        this.circuitBreaker = circuitBreaker;
        this.function = function;
    }

    @Override // java.util.function.Function
    public Function andThen(Function function) {
        // In the composed function the given function runs on this result after the decorated
        // call, so the breaker does not cover it.
        return Function$_CC.$default$andThen(this, function);
    }

    @Override // java.util.function.Function
    public final Object apply(Object input) {
        return CircuitBreaker.applyDecoratedFunction(this.circuitBreaker, this.function, input);
    }

    @Override // java.util.function.Function
    public Function compose(Function function) {
        // The given function runs on the input before the decorated call and likewise outside the
        // breaker.
        return Function$_CC.$default$compose(this, function);
    }
}
