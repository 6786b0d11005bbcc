/*
 * Reorders an infix token queue into postfix with the shunting-yard method. Numbers go straight to
 * the output, while operators wait on a stack until one that binds less tightly, or a closing
 * parenthesis, arrives. The resulting queue is what ExpressionEvaluator consumes, and an unmatched
 * right parenthesis gives an error Result.
 */
package expr.calc;

import java.util.ArrayDeque;

public class ShuntingYard {
    public static Result<ArrayDeque<Tokenizer.Token>> infixToPostfix(ArrayDeque<Tokenizer.Token> tokens) {
        ArrayDeque<Tokenizer.Token> output = new ArrayDeque<>();
        ArrayDeque<Tokenizer.Token> operator_stack = new ArrayDeque<>();

        for (Tokenizer.Token token : tokens) {
            switch (token.type) {
                case Tokenizer.Token.NUMBER:
                    output.add(token);
                    break;
                case Tokenizer.Token.POWER:
                case Tokenizer.Token.UNARY_MINUS:
                case Tokenizer.Token.ADD:
                case Tokenizer.Token.SUBTRACT:
                case Tokenizer.Token.UNARY_PLUS:
                case Tokenizer.Token.MULTIPLY:
                case Tokenizer.Token.DIVIDE:
                    if (!operator_stack.isEmpty()) {
                        while(!operator_stack.isEmpty()) {
                            int curr_priority = token.getPrecedence();
                            int stack_priority = operator_stack.peek().getPrecedence();
                            // A left-associative operator pops stack entries of equal or higher
                            // precedence, and a unary one pops only strictly higher ones; a left
                            // parenthesis has precedence -1, so popping stops there. With 2^3^2
                            // the first ^ is popped when the second arrives, giving 2 3 ^ 2 ^ =
                            // 64, and with -2^2 the unary minus is popped before ^, giving (-2)^2
                            // = 4.
                            if ((token.isLeftAssociative() && curr_priority <= stack_priority) ||
                                    (token.isRightAssociative() && curr_priority < stack_priority)
                            ) {
                                output.add(operator_stack.pop());
                            }
                            else
                                break;
                        }
                    }
                    operator_stack.push(token);
                    break;
                case Tokenizer.Token.LEFT_PAREN:
                    operator_stack.push(token);
                    break;
                case Tokenizer.Token.RIGHT_PAREN: // if the token is ')' then
                    if (operator_stack.isEmpty()) {
                        return Result.error();
                    }
                    // Moves operators to the output until the matching left parenthesis, which is
                    // then popped and discarded; emptying the stack first means a ')' with no '('.
                    while (operator_stack.peek().type != Tokenizer.Token.LEFT_PAREN) {
                        output.add(operator_stack.pop());
                        if (operator_stack.isEmpty()) {
                            return Result.error();
                        }
                    }
                    operator_stack.pop();
                    break;
            }
        }
        // Leftover operators are appended top of stack first.
        while (!operator_stack.isEmpty()) {
            output.addLast(operator_stack.pop());
        }
        return Result.of(output);
    }
}
