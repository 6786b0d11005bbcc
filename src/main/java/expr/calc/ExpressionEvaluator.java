/*
 * Evaluates a postfix token queue with a stack of BigDecimal operands and returns the outcome as a
 * Result. calculateExpression is the entry point. It runs evaluate and turns any
 * ArithmeticException, such as division by zero or a non-finite power, into an empty Result. A
 * malformed queue, with too few operands for an operator or not exactly one value left at the end,
 * gives an error Result instead.
 */
package expr.calc;

import android.os.Build;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayDeque;

public class ExpressionEvaluator {
    /**
     * Reads the queue front to back, pushing numbers and having each operator pop its operands and
     * push its result. For the queue 8 2 - it pushes 8 and 2, pops 2 as operand2 and 8 as
     * operand1, and pushes 6.
     */
    private static Result<BigDecimal> evaluate(ArrayDeque<Tokenizer.Token> tokens) throws ArithmeticException {
        ArrayDeque<BigDecimal> operands = new ArrayDeque<>();

        for (Tokenizer.Token token : tokens) {
            switch (token.type) {
                case Tokenizer.Token.ADD: if (hasEnoughOperands(false, operands)) { return Result.error(); }
                    // The top of the stack is the right-hand operand, so operand2 must be popped
                    // before operand1 or subtraction, division and power would be reversed.
                    BigDecimal operand2 = operands.pop(), operand1 = operands.pop();
                    operands.push(operand1.add(operand2));
                    break;
                case Tokenizer.Token.SUBTRACT: if (hasEnoughOperands(false, operands)) { return Result.error(); }
                    operand2 = operands.pop();
                    operand1 = operands.pop();
                    operands.push(operand1.subtract(operand2));
                    break;
                case Tokenizer.Token.MULTIPLY: if (hasEnoughOperands(false, operands)) { return Result.error(); }
                    operand2 = operands.pop();
                    operand1 = operands.pop();
                    operands.push(operand1.multiply(operand2));
                    break;
                case Tokenizer.Token.DIVIDE: if (hasEnoughOperands(false, operands)) { return Result.error(); }
                    operand2 = operands.pop();
                    operand1 = operands.pop();
                    // DECIMAL128 rounds to 34 significant digits, so 1/3 gives 0.333... with 34
                    // threes. A zero divisor throws ArithmeticException.
                    operands.push(operand1.divide(operand2, MathContext.DECIMAL128));
                    break;
                case Tokenizer.Token.POWER: if (hasEnoughOperands(false, operands)) { return Result.error(); }
                    operand2 = operands.pop();
                    operand1 = operands.pop();

                    // Power is computed in double and widened back with the BigDecimal(double)
                    // constructor. A result such as 10^400 overflows to infinity, and (-8)^0.5
                    // gives NaN; both are rejected below.
                    double result = StrictMath.pow(operand1.doubleValue(), operand2.doubleValue());

                    if (isFinite(result)) {
                        operands.push(new BigDecimal(result));
                    } else {
                        throw new ArithmeticException("Not finite result: " + operand1.toString() + "^" + operand2.toString() + " = " + result);
                    }
                    break;
                case Tokenizer.Token.NUMBER:
                    operands.push(token.value);
                    break;
                case Tokenizer.Token.UNARY_MINUS:
                    // Unary operators need one operand; unary plus leaves it on the stack
                    // unchanged.
                    if (hasEnoughOperands(true, operands)) { return Result.error(); }
                    operands.push(operands.pop().negate());
                    break;
                case Tokenizer.Token.UNARY_PLUS:
                    if (hasEnoughOperands(true, operands)) { return Result.error(); }
                    break;
            }
        }

        // An empty queue leaves zero values, and operands without an operator, such as 2 3, leave
        // two; both count as errors.
        if (operands.size() != 1) {
            return Result.error();
        }

        return Result.of(operands.pop());
    }

    /**
     * Returns true when there are too few operands, fewer than one for a unary operator and fewer
     * than two otherwise, and each caller returns an error on true.
     */
    private static boolean hasEnoughOperands(boolean unary, ArrayDeque<BigDecimal> operands) {
        return unary ? operands.size() < 1 : operands.size() < 2;
    }

    public static Result<BigDecimal> calculateExpression(ArrayDeque<Tokenizer.Token> postfix)  {
        try {
            return evaluate(postfix);
        } catch (ArithmeticException e) {
            return Result.empty();
        }
    }

    public static boolean isFinite(double d) {
        // Double.isFinite needs API level 24. The fallback is false for both infinities and also
        // for NaN, since any comparison with NaN is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Double.isFinite(d);
        } else {
            return Math.abs(d) <= Double.MAX_VALUE;
        }
    }
}
