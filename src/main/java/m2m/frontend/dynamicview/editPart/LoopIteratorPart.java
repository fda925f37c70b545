package m2m.frontend.dynamicview.editPart;

/**
 * This class shows the iterator of a loop, drawn as an operation.
 */
public class LoopIteratorPart extends OperationPart {
}
